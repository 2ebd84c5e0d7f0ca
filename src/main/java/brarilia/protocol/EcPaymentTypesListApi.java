/*
 * Keeps a request and a reply object for the payment type list call on each instance, and declares
 * the Retrofit service that sends it.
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
 * Lists the payment types.
 */
public class EcPaymentTypesListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.payment.types.list";

    public EcPaymentTypesListRequest request = new EcPaymentTypesListRequest();
    public EcPaymentTypesListResponse response = new EcPaymentTypesListResponse();

    public EcPaymentTypesListApi()
    {
    }

    /**
     * Values are Object, which Retrofit converts to text for each form field; the reply body comes
     * back as a JSONObject in an rx Observable.
     */
    public interface EcPaymentTypesListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.payment.types.list")
        Observable<JSONObject> getEcPaymentTypesList(@FieldMap Map<String, Object> fieldMap);

    }   // EcPaymentTypesListService
}
