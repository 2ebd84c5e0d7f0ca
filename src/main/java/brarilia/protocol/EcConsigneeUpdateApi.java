/*
 * Binds the consignee update call. Each instance owns a fresh request and response object. The
 * nested Retrofit interface posts form-encoded fields to the update path and hands back the reply
 * as an Observable of JSONObject.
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
 * Changes a consignee.
 */
public class EcConsigneeUpdateApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.consignee.update";

    public EcConsigneeUpdateRequest request = new EcConsigneeUpdateRequest();
    public EcConsigneeUpdateResponse response = new EcConsigneeUpdateResponse();

    public EcConsigneeUpdateApi()
    {
    }

    /**
     * Fields pass as a map of strings, so the caller must turn the request's values into text
     * before calling.
     */
    public interface EcConsigneeUpdateService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.consignee.update")
        Observable<JSONObject> getEcConsigneeUpdate(@FieldMap Map<String, String> fieldMap);

    }   // EcConsigneeUpdateService
}
