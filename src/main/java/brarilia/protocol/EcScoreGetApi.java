package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads the user's score and its rule.
 */
public class EcScoreGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.score.get";

    public EcScoreGetRequest request = new EcScoreGetRequest();
    public EcScoreGetResponse response = new EcScoreGetResponse();

    public EcScoreGetApi()
    {
    }

    public interface EcScoreGetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.score.get")
        Observable<JSONObject> getEcScoreGet(@FieldMap Map<String, String> fieldMap);

    }   // EcScoreGetService
}
