package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Pays an order with one payment type.
 */
public class EcPaymentPayApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.payment.pay";

    public EcPaymentPayRequest request = new EcPaymentPayRequest();
    public EcPaymentPayResponse response = new EcPaymentPayResponse();

    public EcPaymentPayApi()
    {
    }

    public interface EcPaymentPayService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.payment.pay")
        Observable<JSONObject> getEcPaymentPay(@FieldMap Map<String, Object> fieldMap);

    }   // EcPaymentPayService
}
