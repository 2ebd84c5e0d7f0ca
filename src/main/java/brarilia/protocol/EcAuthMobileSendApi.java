package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Sends a verification code to a mobile number.
 */
public class EcAuthMobileSendApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.auth.mobile.send";

    public EcAuthMobileSendRequest request = new EcAuthMobileSendRequest();
    public EcAuthMobileSendResponse response = new EcAuthMobileSendResponse();

    public EcAuthMobileSendApi()
    {
    }

    public interface EcAuthMobileSendService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.auth.mobile.send")
        Observable<JSONObject> getEcAuthMobileSend(@FieldMap Map<String, String> fieldMap);

    }   // EcAuthMobileSendService
}
