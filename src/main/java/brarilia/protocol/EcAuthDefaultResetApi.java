package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Asks for a password reset mail to an email address.
 */
public class EcAuthDefaultResetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.auth.default.reset";

    public EcAuthDefaultResetRequest request = new EcAuthDefaultResetRequest();
    public EcAuthDefaultResetResponse response = new EcAuthDefaultResetResponse();

    public EcAuthDefaultResetApi()
    {
    }

    public interface EcAuthDefaultResetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.auth.default.reset")
        Observable<JSONObject> getEcAuthDefaultReset(@FieldMap Map<String, String> fieldMap);

    }   // EcAuthDefaultResetService
}
