package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Counts the messages of one type newer than a time.
 */
public class EcMessageCountApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.message.count";

    public EcMessageCountRequest request = new EcMessageCountRequest();
    public EcMessageCountResponse response = new EcMessageCountResponse();

    public EcMessageCountApi()
    {
    }

    public interface EcMessageCountService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.message.count")
        Observable<JSONObject> getEcMessageCount(@FieldMap Map<String, String> fieldMap);

    }   // EcMessageCountService
}
