package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Cancels an order, with a reason.
 */
public class EcOrderCancelApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.order.cancel";

    public EcOrderCancelRequest request = new EcOrderCancelRequest();
    public EcOrderCancelResponse response = new EcOrderCancelResponse();

    public EcOrderCancelApi()
    {
    }

    public interface EcOrderCancelService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.order.cancel")
        Observable<JSONObject> getEcOrderCancel(@FieldMap Map<String, String> fieldMap);

    }   // EcOrderCancelService
}
