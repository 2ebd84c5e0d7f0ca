package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Signs in with a social account (vendor, its access token and open id).
 */
public class EcAuthSocialApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.auth.social";

    public EcAuthSocialRequest request = new EcAuthSocialRequest();
    public EcAuthSocialResponse response = new EcAuthSocialResponse();

    public EcAuthSocialApi()
    {
    }

    public interface EcAuthSocialService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.auth.social")
        Observable<JSONObject> getEcAuthSocial(@FieldMap Map<String, String> fieldMap);

    }   // EcAuthSocialService
}
