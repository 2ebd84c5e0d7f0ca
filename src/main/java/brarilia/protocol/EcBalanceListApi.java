package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the user's balance records of one status.
 */
public class EcBalanceListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.balance.list";

    public EcBalanceListRequest request = new EcBalanceListRequest();
    public EcBalanceListResponse response = new EcBalanceListResponse();

    public EcBalanceListApi()
    {
    }

    public interface EcBalanceListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.balance.list")
        Observable<JSONObject> getEcBalanceList(@FieldMap Map<String, String> fieldMap);

    }   // EcBalanceListService
}
