package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Searches products by keyword, sorted, filtered by category, shop or brand.
 */
public class EcSearchProductListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.search.product.list";

    public EcSearchProductListRequest request = new EcSearchProductListRequest();
    public EcSearchProductListResponse response = new EcSearchProductListResponse();

    public EcSearchProductListApi()
    {
    }

    public interface EcSearchProductListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.search.product.list")
        Observable<JSONObject> getEcSearchProductList(@FieldMap Map<String, String> fieldMap);

    }   // EcSearchProductListService
}
