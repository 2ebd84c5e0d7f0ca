package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Tells whether invoices are provided (is_provided 1).
 */
public class EcInvoiceStatusGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.invoice.status.get";

    public EcInvoiceStatusGetRequest request = new EcInvoiceStatusGetRequest();
    public EcInvoiceStatusGetResponse response = new EcInvoiceStatusGetResponse();

    public EcInvoiceStatusGetApi()
    {
    }

    public interface EcInvoiceStatusGetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.invoice.status.get")
        Observable<JSONObject> getEcInvoiceStatusGet(@FieldMap Map<String, Object> fieldMap);

    }   // EcInvoiceStatusGetService
}
