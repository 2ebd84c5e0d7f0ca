package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Removes a shop from the user's watched shops.
 */
public class EcShopUnwatchApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.shop.unwatch";

    public EcShopUnwatchRequest request = new EcShopUnwatchRequest();
    public EcShopUnwatchResponse response = new EcShopUnwatchResponse();

    public EcShopUnwatchApi()
    {
    }

    public interface EcShopUnwatchService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.shop.unwatch")
        Observable<JSONObject> getEcShopUnwatch(@FieldMap Map<String, String> fieldMap);

    }   // EcShopUnwatchService
}
