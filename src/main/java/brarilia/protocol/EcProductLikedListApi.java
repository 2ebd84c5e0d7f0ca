/*
 * Ties one request and one reply object to each instance for the liked product list call, and
 * declares the Retrofit service that carries it out.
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
 * Lists the user's favourite products.
 */
public class EcProductLikedListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.product.liked.list";

    public EcProductLikedListRequest request = new EcProductLikedListRequest();
    public EcProductLikedListResponse response = new EcProductLikedListResponse();

    public EcProductLikedListApi()
    {
    }

    /**
     * Each map entry is sent as a URL-encoded form field, with its Object value turned to text by
     * Retrofit; the reply body arrives as a JSONObject.
     */
    public interface EcProductLikedListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.product.liked.list")
        Observable<JSONObject> getEcProductLikedList(@FieldMap Map<String, Object> fieldMap);

    }   // EcProductLikedListService
}
