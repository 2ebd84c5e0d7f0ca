package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the coupons usable for an order of a shop and total price.
 */
public class EcCouponAvailableApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.coupon.available";

    public EcCouponAvailableRequest request = new EcCouponAvailableRequest();
    public EcCouponAvailableResponse response = new EcCouponAvailableResponse();

    public EcCouponAvailableApi()
    {
    }

    public interface EcCouponAvailableService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.coupon.available")
        Observable<JSONObject> getEcCouponAvailable(@FieldMap Map<String, String> fieldMap);

    }   // EcCouponAvailableService
}
