package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the cash gifts usable for an order of a shop and total price.
 */
public class EcCashgiftAvailableApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.cashgift.available";

    public EcCashgiftAvailableRequest request = new EcCashgiftAvailableRequest();
    public EcCashgiftAvailableResponse response = new EcCashgiftAvailableResponse();

    public EcCashgiftAvailableApi()
    {
    }

    public interface EcCashgiftAvailableService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.cashgift.available")
        Observable<JSONObject> getEcCashgiftAvailable(@FieldMap Map<String, String> fieldMap);

    }   // EcCashgiftAvailableService
}
