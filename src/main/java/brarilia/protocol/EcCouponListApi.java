package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the user's coupons of one status.
 */
public class EcCouponListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.coupon.list";

    public EcCouponListRequest request = new EcCouponListRequest();
    public EcCouponListResponse response = new EcCouponListResponse();

    public EcCouponListApi()
    {
    }

    public interface EcCouponListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.coupon.list")
        Observable<JSONObject> getEcCouponList(@FieldMap Map<String, Object> fieldMap);

    }   // EcCouponListService
}
