package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Prices an order before it is placed.
 */
public class EcOrderPriceApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.order.price";

    public EcOrderPriceRequest request = new EcOrderPriceRequest();
    public EcOrderPriceResponse response = new EcOrderPriceResponse();

    public EcOrderPriceApi()
    {
    }

    public interface EcOrderPriceService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.order.price")
        Observable<JSONObject> getEcOrderPrice(@FieldMap Map<String, String> fieldMap);

    }   // EcOrderPriceService
}
