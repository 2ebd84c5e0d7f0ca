package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the user's orders of one status.
 */
public class EcOrderListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.order.list";

    public EcOrderListRequest request = new EcOrderListRequest();
    public EcOrderListResponse response = new EcOrderListResponse();

    public EcOrderListApi()
    {
    }

    public interface EcOrderListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.order.list")
        Observable<JSONObject> getEcOrderList(@FieldMap Map<String, String> fieldMap);

    }   // EcOrderListService
}
