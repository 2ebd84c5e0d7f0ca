/*
 * Binds the consignee list call: the endpoint path, a paging request and its response, and a
 * Retrofit service that posts the fields as a form and emits the reply as an Observable of
 * JSONObject.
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
 * Lists the user's consignees.
 */
public class EcConsigneeListApi extends HttpApi
{
    /**
     * Static and not final, shared by all instances.
     */
    public static String apiURI = "v2/ecapi.consignee.list";

    /**
     * Created with the call object, so callers set page and per_page on this instance.
     */
    public EcConsigneeListRequest request = new EcConsigneeListRequest();
    public EcConsigneeListResponse response = new EcConsigneeListResponse();

    public EcConsigneeListApi()
    {
    }

    /**
     * Takes String values only, so the int paging fields must be turned into text before they go
     * into the map.
     */
    public interface EcConsigneeListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.consignee.list")
        Observable<JSONObject> getEcConsigneeList(@FieldMap Map<String, String> fieldMap);

    }   // EcConsigneeListService
}
