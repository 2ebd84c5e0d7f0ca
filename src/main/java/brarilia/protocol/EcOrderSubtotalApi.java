package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Counts the user's orders per status.
 */
public class EcOrderSubtotalApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.order.subtotal";

    public EcOrderSubtotalRequest request = new EcOrderSubtotalRequest();
    public EcOrderSubtotalResponse response = new EcOrderSubtotalResponse();

    public EcOrderSubtotalApi()
    {
    }

    public interface EcOrderSubtotalService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.order.subtotal")
        Observable<JSONObject> getEcOrderSubtotal(@FieldMap Map<String, String> fieldMap);

    }   // EcOrderSubtotalService
}
