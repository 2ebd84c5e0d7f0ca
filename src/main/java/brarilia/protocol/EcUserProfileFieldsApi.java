package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the profile fields asked at sign-up.
 */
public class EcUserProfileFieldsApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.user.profile.fields";

    public EcUserProfileFieldsRequest request = new EcUserProfileFieldsRequest();
    public EcUserProfileFieldsResponse response = new EcUserProfileFieldsResponse();

    public EcUserProfileFieldsApi()
    {
    }

    public interface EcUserProfileFieldsService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.user.profile.fields")
        Observable<JSONObject> getEcUserProfileFields(@FieldMap Map<String, String> fieldMap);

    }   // EcUserProfileFieldsService
}
