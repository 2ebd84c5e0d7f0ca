/*
 * Binds the activity list endpoint, pairing an EcActivityListRequest and EcActivityListResponse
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

public class EcActivityListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.activity.list";

    public EcActivityListRequest request = new EcActivityListRequest();
    public EcActivityListResponse response = new EcActivityListResponse();

    public EcActivityListApi()
    {
    }

    public interface EcActivityListService {

        /**
         * The literal path must match apiURI, since a non-final static field cannot appear in an
         * annotation.
         */
        @FormUrlEncoded
        @POST("v2/ecapi.activity.list")
        Observable<JSONObject> getActivityList(@FieldMap Map<String, String> fieldMap);
    }
}
