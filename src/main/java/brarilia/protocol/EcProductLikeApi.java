package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Adds a product to the user's favourites.
 */
public class EcProductLikeApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.product.like";

    public EcProductLikeRequest request = new EcProductLikeRequest();
    public EcProductLikeResponse response = new EcProductLikeResponse();

    public EcProductLikeApi()
    {
    }

    public interface EcProductLikeService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.product.like")
        Observable<JSONObject> getEcProductLike(@FieldMap Map<String, Object> fieldMap);

    }   // EcProductLikeService
}
