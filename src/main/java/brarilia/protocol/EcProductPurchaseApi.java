package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Buys one product at once, without the cart.
 */
public class EcProductPurchaseApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.product.purchase";

    public EcProductPurchaseRequest request = new EcProductPurchaseRequest();
    public EcProductPurchaseResponse response = new EcProductPurchaseResponse();

    public EcProductPurchaseApi()
    {
    }

    public interface EcProductPurchaseService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.product.purchase")
        Observable<JSONObject> getEcProductPurchase(@FieldMap Map<String, Object> fieldMap);

    }   // EcProductPurchaseService
}
