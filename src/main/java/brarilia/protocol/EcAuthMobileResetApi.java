package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Sets a new password with a mobile number and its verification code.
 */
public class EcAuthMobileResetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.auth.mobile.reset";

    public EcAuthMobileResetRequest request = new EcAuthMobileResetRequest();
    public EcAuthMobileResetResponse response = new EcAuthMobileResetResponse();

    public EcAuthMobileResetApi()
    {
    }

    public interface EcAuthMobileResetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.auth.mobile.reset")
        Observable<JSONObject> getEcAuthMobileReset(@FieldMap Map<String, String> fieldMap);

    }   // EcAuthMobileResetService
}
