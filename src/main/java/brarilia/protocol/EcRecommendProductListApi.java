package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists products recommended for a product, optionally within a shop.
 */
public class EcRecommendProductListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.recommend.product.list";

    public EcRecommendProductListRequest request = new EcRecommendProductListRequest();
    public EcRecommendProductListResponse response = new EcRecommendProductListResponse();

    public EcRecommendProductListApi()
    {
    }

    public interface EcRecommendProductListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.recommend.product.list")
        Observable<JSONObject> getEcRecommendProductList(@FieldMap Map<String, String> fieldMap);

    }   // EcRecommendProductListService
}
