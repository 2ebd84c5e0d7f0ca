package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Adds an amount of a product, with its chosen properties, to the cart.
 */
public class EcCartAddApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.cart.add";

    public EcCartAddRequest request = new EcCartAddRequest();
    public EcCartAddResponse response = new EcCartAddResponse();

    public EcCartAddApi()
    {
    }

    public interface EcCartAddService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.cart.add")
        Observable<JSONObject> getEcCartAdd(@FieldMap Map<String, String> fieldMap);

    }   // EcCartAddService
}
