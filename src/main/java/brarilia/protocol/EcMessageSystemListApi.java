/*
 * Holds one request and one reply object per instance for the system message list call, and
 * declares the Retrofit service that performs it.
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
 * Lists system messages, newest first.
 */
public class EcMessageSystemListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.message.system.list";

    public EcMessageSystemListRequest request = new EcMessageSystemListRequest();
    public EcMessageSystemListResponse response = new EcMessageSystemListResponse();

    public EcMessageSystemListApi()
    {
    }

    /**
     * Retrofit generates the implementation; each map entry becomes one form field, and the reply
     * body arrives as a JSONObject through an rx Observable.
     */
    public interface EcMessageSystemListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.message.system.list")
        Observable<JSONObject> getEcMessageSystemList(@FieldMap Map<String, String> fieldMap);

    }   // EcMessageSystemListService
}
