package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads the signed-in user's cart.
 */
public class EcCartGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.cart.get";

    public EcCartGetRequest request = new EcCartGetRequest();
    public EcCartGetResponse response = new EcCartGetResponse();

    public EcCartGetApi()
    {
    }

    public interface EcCartGetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.cart.get")
        Observable<JSONObject> getEcCartGet(@FieldMap Map<String, String> fieldMap);

    }   // EcCartGetService
}
