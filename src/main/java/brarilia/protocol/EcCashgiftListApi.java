package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the user's cash gifts of one status.
 */
public class EcCashgiftListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.cashgift.list";

    public EcCashgiftListRequest request = new EcCashgiftListRequest();
    public EcCashgiftListResponse response = new EcCashgiftListResponse();

    public EcCashgiftListApi()
    {
    }

    public interface EcCashgiftListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.cashgift.list")
        Observable<JSONObject> getEcCashgiftList(@FieldMap Map<String, Object> fieldMap);

    }   // EcCashgiftListService
}
