package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the invoice types to choose from.
 */
public class EcInvoiceTypeListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.invoice.type.list";

    public EcInvoiceTypeListRequest request = new EcInvoiceTypeListRequest();
    public EcInvoiceTypeListResponse response = new EcInvoiceTypeListResponse();

    public EcInvoiceTypeListApi()
    {
    }

    public interface EcInvoiceTypeListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.invoice.type.list")
        Observable<JSONObject> getEcInvoiceTypeList(@FieldMap Map<String, String> fieldMap);

    }   // EcInvoiceTypeListService
}
