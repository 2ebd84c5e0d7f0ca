/*
 * Binds the consignee delete call: the endpoint path, a request naming the consignee, an empty
 * response, and a Retrofit service that posts the fields as a form and emits the reply as an
 * Observable of JSONObject.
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
 * Deletes a consignee.
 */
public class EcConsigneeDeleteApi extends HttpApi
{
    /**
     * Static and not final, shared by all instances.
     */
    public static String apiURI = "v2/ecapi.consignee.delete";

    /**
     * Created with the call object, so callers set consignee on this instance in place.
     */
    public EcConsigneeDeleteRequest request = new EcConsigneeDeleteRequest();
    public EcConsigneeDeleteResponse response = new EcConsigneeDeleteResponse();

    public EcConsigneeDeleteApi()
    {
    }

    /**
     * Takes String values only, so the consignee id must be given as text in the map.
     */
    public interface EcConsigneeDeleteService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.consignee.delete")
        Observable<JSONObject> getEcConsigneeDelete(@FieldMap Map<String, String> fieldMap);

    }   // EcConsigneeDeleteService
}
