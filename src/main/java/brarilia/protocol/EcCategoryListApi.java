package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists product categories, of one shop or, without shop, of the whole platform.
 */
public class EcCategoryListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.category.list";

    public EcCategoryListRequest request = new EcCategoryListRequest();
    public EcCategoryListResponse response = new EcCategoryListResponse();

    public EcCategoryListApi()
    {
    }

    public interface EcCategoryListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.category.list")
        Observable<JSONObject> getEcCategoryList(@FieldMap Map<String, Object> fieldMap);

    }   // EcCategoryListService
}
