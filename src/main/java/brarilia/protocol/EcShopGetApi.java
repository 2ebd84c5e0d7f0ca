/*
 * Describes the single-shop read: the nested Retrofit service posts URL-encoded form fields to a
 * fixed path and emits the reply as a JSONObject, while each instance owns a fresh
 * EcShopGetRequest and EcShopGetResponse for one exchange.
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
 * Reads one shop.
 */
public class EcShopGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.shop.get";

    public EcShopGetRequest request = new EcShopGetRequest();
    public EcShopGetResponse response = new EcShopGetResponse();

    public EcShopGetApi()
    {
    }

    public interface EcShopGetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.shop.get")
        Observable<JSONObject> getEcShopGet(@FieldMap Map<String, String> fieldMap);

    }   // EcShopGetService
}
