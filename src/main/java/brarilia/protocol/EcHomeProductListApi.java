package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads the home page products: hot, recent and good ones.
 */
public class EcHomeProductListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.home.product.list";

    public EcHomeProductListRequest request = new EcHomeProductListRequest();
    public EcHomeProductListResponse response = new EcHomeProductListResponse();

    public EcHomeProductListApi()
    {
    }

    public interface EcHomeProductListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.home.product.list")
        Observable<JSONObject> getEcHomeProductList(@FieldMap Map<String, Object> fieldMap);

    }   // EcHomeProductListService
}
