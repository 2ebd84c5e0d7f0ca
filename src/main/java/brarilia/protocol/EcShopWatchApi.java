package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Adds a shop to the user's watched shops.
 */
public class EcShopWatchApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.shop.watch";

    public EcShopWatchRequest request = new EcShopWatchRequest();
    public EcShopWatchResponse response = new EcShopWatchResponse();

    public EcShopWatchApi()
    {
    }

    public interface EcShopWatchService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.shop.watch")
        Observable<JSONObject> getEcShopWatch(@FieldMap Map<String, String> fieldMap);

    }   // EcShopWatchService
}
