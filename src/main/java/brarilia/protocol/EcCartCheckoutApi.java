package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Turns the chosen cart goods into an order.
 */
public class EcCartCheckoutApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.cart.checkout";

    public EcCartCheckoutRequest request = new EcCartCheckoutRequest();
    public EcCartCheckoutResponse response = new EcCartCheckoutResponse();

    public EcCartCheckoutApi()
    {
    }

    public interface EcCartCheckoutService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.cart.checkout")
        Observable<JSONObject> getEcCartCheckout(@FieldMap Map<String, String> fieldMap);

    }   // EcCartCheckoutService
}
