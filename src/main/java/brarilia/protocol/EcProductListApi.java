package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists products, sorted, filtered by activity, category, shop or brand.
 */
public class EcProductListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.product.list";

    public EcProductListRequest request = new EcProductListRequest();
    public EcProductListResponse response = new EcProductListResponse();

    public EcProductListApi()
    {
    }

    public interface EcProductListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.product.list")
        Observable<JSONObject> getEcProductList(@FieldMap Map<String, String> fieldMap);

    }   // EcProductListService
}
