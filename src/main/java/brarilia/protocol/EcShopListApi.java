package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Searches shops by keyword, category or brand, sorted.
 */
public class EcShopListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.shop.list";

    public EcShopListRequest request = new EcShopListRequest();
    public EcShopListResponse response = new EcShopListResponse();

    public EcShopListApi()
    {
    }

    public interface EcShopListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.shop.list")
        Observable<JSONObject> getEcShopList(@FieldMap Map<String, String> fieldMap);

    }   // EcShopListService
}
