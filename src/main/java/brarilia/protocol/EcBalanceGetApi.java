package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads the user's balance.
 */
public class EcBalanceGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.balance.get";

    public EcBalanceGetRequest request = new EcBalanceGetRequest();
    public EcBalanceGetResponse response = new EcBalanceGetResponse();

    public EcBalanceGetApi()
    {
    }

    public interface EcBalanceGetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.balance.get")
        Observable<JSONObject> getEcBalanceGet(@FieldMap Map<String, String> fieldMap);

    }   // EcBalanceGetService
}
