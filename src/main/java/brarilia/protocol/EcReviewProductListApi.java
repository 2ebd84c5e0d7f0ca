package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the reviews of a product, all or of one grade.
 */
public class EcReviewProductListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.review.product.list";

    public EcReviewProductListRequest request = new EcReviewProductListRequest();
    public EcReviewProductListResponse response = new EcReviewProductListResponse();

    public EcReviewProductListApi()
    {
    }

    public interface EcReviewProductListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.review.product.list")
        Observable<JSONObject> getEcReviewProductList(@FieldMap Map<String, String> fieldMap);

    }   // EcReviewProductListService
}
