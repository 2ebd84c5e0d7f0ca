package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads the signed-in user's profile.
 */
public class EcUserProfileGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.user.profile.get";

    public EcUserProfileGetRequest request = new EcUserProfileGetRequest();
    public EcUserProfileGetResponse response = new EcUserProfileGetResponse();

    public EcUserProfileGetApi()
    {
    }

    public interface EcUserProfileGetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.user.profile.get")
        Observable<JSONObject> getEcUserProfileGet(@FieldMap Map<String, String> fieldMap);

    }   // EcUserProfileGetService
}
