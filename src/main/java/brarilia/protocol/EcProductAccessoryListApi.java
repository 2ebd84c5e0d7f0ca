/*
 * Gives each instance its own request and reply object for the product accessory list call, and
 * declares the Retrofit service that posts it as a URL-encoded form.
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
 * Lists the accessories of a product.
 */
public class EcProductAccessoryListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.product.accessory.list";

    public EcProductAccessoryListRequest request = new EcProductAccessoryListRequest();
    public EcProductAccessoryListResponse response = new EcProductAccessoryListResponse();

    public EcProductAccessoryListApi()
    {
    }

    /**
     * Retrofit implements this interface; each entry's Object value is converted to text as one
     * form field, and the body is emitted as a JSONObject.
     */
    public interface EcProductAccessoryListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.product.accessory.list")
        Observable<JSONObject> getEcProductAccessoryList(@FieldMap Map<String, Object> fieldMap);

    }   // EcProductAccessoryListService
}
