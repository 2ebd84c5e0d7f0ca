package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the invoice contents to choose from.
 */
public class EcInvoiceContentListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.invoice.content.list";

    public EcInvoiceContentListRequest request = new EcInvoiceContentListRequest();
    public EcInvoiceContentListResponse response = new EcInvoiceContentListResponse();

    public EcInvoiceContentListApi()
    {
    }

    public interface EcInvoiceContentListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.invoice.content.list")
        Observable<JSONObject> getEcInvoiceContentList(@FieldMap Map<String, Object> fieldMap);

    }   // EcInvoiceContentListService
}
