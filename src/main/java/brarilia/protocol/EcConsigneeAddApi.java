/*
 * Binds the consignee add call: the endpoint path, a request and response pair, and a Retrofit
 * service that posts the fields as a form and emits the reply as an Observable of JSONObject.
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
 * Adds a consignee.
 */
public class EcConsigneeAddApi extends HttpApi
{
    /**
     * Static and not final, so a change here affects every instance.
     */
    public static String apiURI = "v2/ecapi.consignee.add";

    /**
     * Created with the call object, so callers fill the fields in place rather than assigning a
     * new request.
     */
    public EcConsigneeAddRequest request = new EcConsigneeAddRequest();
    public EcConsigneeAddResponse response = new EcConsigneeAddResponse();

    public EcConsigneeAddApi()
    {
    }

    /**
     * Takes String values only, so every value placed in the field map must already be text.
     */
    public interface EcConsigneeAddService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.consignee.add")
        Observable<JSONObject> getEcConsigneeAdd(@FieldMap Map<String, String> fieldMap);

    }   // EcConsigneeAddService
}
