package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads one product with its details.
 */
public class EcProductGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.product.get";

    public EcProductGetRequest request = new EcProductGetRequest();
    public EcProductGetResponse response = new EcProductGetResponse();

    public EcProductGetApi()
    {
    }

    public interface EcProductGetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.product.get")
        Observable<JSONObject> getEcProductGet(@FieldMap Map<String, String> fieldMap);

    }   // EcProductGetService
}
