package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Pages through the signed-in user's point changes, newest first.
 */
public class EcScoreHistoryListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.score.history.list";

    public EcScoreHistoryListRequest request = new EcScoreHistoryListRequest();
    public EcScoreHistoryListResponse response = new EcScoreHistoryListResponse();

    public EcScoreHistoryListApi()
    {
    }

    public interface EcScoreHistoryListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.score.history.list")
        Observable<JSONObject> getEcScoreHistoryList(@FieldMap Map<String, String> fieldMap);

    }   // EcScoreHistoryListService
}
