/*
 * Ties the recommended-brand endpoint path to one request and one response object, and declares
 * the Retrofit service that posts form fields and emits the reply as a JSONObject Observable.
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
 * Lists the recommended brands.
 */
public class EcRecommendBrandListApi extends HttpApi
{
    /**
     * Static and not final, so a change here affects every instance.
     */
    public static String apiURI = "v2/ecapi.recommend.brand.list";

    public EcRecommendBrandListRequest request = new EcRecommendBrandListRequest();
    public EcRecommendBrandListResponse response = new EcRecommendBrandListResponse();

    public EcRecommendBrandListApi()
    {
    }

    /**
     * Retrofit creates the implementation of this interface at run time.
     */
    public interface EcRecommendBrandListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.recommend.brand.list")
        Observable<JSONObject> getEcRecommendBrandList(@FieldMap Map<String, String> fieldMap);

    }   // EcRecommendBrandListService
}
