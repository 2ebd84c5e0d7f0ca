package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Removes a product from the user's favourites.
 */
public class EcProductUnlikeApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.product.unlike";

    public EcProductUnlikeRequest request = new EcProductUnlikeRequest();
    public EcProductUnlikeResponse response = new EcProductUnlikeResponse();

    public EcProductUnlikeApi()
    {
    }

    public interface EcProductUnlikeService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.product.unlike")
        Observable<JSONObject> getEcProductUnlike(@FieldMap Map<String, Object> fieldMap);

    }   // EcProductUnlikeService
}
