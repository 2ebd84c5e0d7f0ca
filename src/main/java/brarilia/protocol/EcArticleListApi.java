package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the articles under one article id.
 */
public class EcArticleListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.article.list";

    public EcArticleListRequest request = new EcArticleListRequest();
    public EcArticleListResponse response = new EcArticleListResponse();

    public EcArticleListApi()
    {
    }

    public interface EcArticleListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.article.list")
        Observable<JSONObject> getEcArticleList(@FieldMap Map<String, String> fieldMap);

    }   // EcArticleListService
}
