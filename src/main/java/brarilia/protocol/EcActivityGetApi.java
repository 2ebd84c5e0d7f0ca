/*
 * Binds the activity lookup endpoint, pairing an EcActivityGetRequest and EcActivityGetResponse
 * with a Retrofit service that form-posts fields and emits the reply as a JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcActivityGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.activity.get";

    public EcActivityGetRequest request = new EcActivityGetRequest();
    public EcActivityGetResponse response = new EcActivityGetResponse();

    public EcActivityGetApi()
    {
    }

    public interface EcActivityGetApiService {

        /**
         * The path repeats apiURI because annotation values need compile-time constants and apiURI
         * is not final; keep both in step.
         */
        @FormUrlEncoded
        @POST("v2/ecapi.activity.get")
        Observable<JSONObject> getActivityInfo(@FieldMap Map<String, String> fieldMap);

    }   // EcActivityGetApiService
}
