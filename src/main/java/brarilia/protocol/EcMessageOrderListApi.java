/*
 * Binds the order message list call. Each instance owns a fresh request and response object. The
 * nested Retrofit interface posts form-encoded fields to the list path and hands back the reply as
 * an Observable of JSONObject.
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
 * Lists order messages, newest first.
 */
public class EcMessageOrderListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.message.order.list";

    public EcMessageOrderListRequest request = new EcMessageOrderListRequest();
    public EcMessageOrderListResponse response = new EcMessageOrderListResponse();

    public EcMessageOrderListApi()
    {
    }

    /**
     * Fields pass as a map of strings, so the page numbers from request must be turned into text
     * before calling.
     */
    public interface EcMessageOrderListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.message.order.list")
        Observable<JSONObject> getEcMessageOrderList(@FieldMap Map<String, String> fieldMap);

    }   // EcMessageOrderListService
}
