/*
 * Describes the profile update call. The class carries a request and response pair for it, and the
 * nested Retrofit interface posts form fields to the endpoint and yields the reply as an RxJava
 * Observable of JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Changes the signed-in user's profile.
 */
public class EcUserProfileUpdateApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.user.profile.update";

    /**
     * Both the request and the response start non-null, created together with the api object.
     */
    public EcUserProfileUpdateRequest request = new EcUserProfileUpdateRequest();
    public EcUserProfileUpdateResponse response = new EcUserProfileUpdateResponse();

    public EcUserProfileUpdateApi()
    {
    }

    public interface EcUserProfileUpdateService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.user.profile.update")
        Observable<JSONObject> getEcUserProfileUpdate(@FieldMap Map<String, String> fieldMap);

    }   // EcUserProfileUpdateService
}
