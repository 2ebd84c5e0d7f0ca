/*
 * Describes the hot-keyword list call: a Retrofit service posts form fields to a fixed path and
 * emits the reply as a JSONObject, while each instance carries its own request and response
 * objects for one exchange.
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
 * Lists the hot search keywords.
 */
public class EcSearchKeywordListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.search.keyword.list";

    /**
     * Each instance builds its own request and response, so two instances never share parsed
     * results.
     */
    public EcSearchKeywordListRequest request = new EcSearchKeywordListRequest();
    public EcSearchKeywordListResponse response = new EcSearchKeywordListResponse();

    public EcSearchKeywordListApi()
    {
    }

    public interface EcSearchKeywordListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.search.keyword.list")
        Observable<JSONObject> getEcSearchKeywordList(@FieldMap Map<String, Object> fieldMap);

    }   // EcSearchKeywordListService
}
