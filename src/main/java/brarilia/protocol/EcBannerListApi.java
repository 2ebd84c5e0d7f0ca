package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads the home banners.
 */
public class EcBannerListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.banner.list";

    public EcBannerListRequest request = new EcBannerListRequest();
    public EcBannerListResponse response = new EcBannerListResponse();

    public EcBannerListApi()
    {
    }

    public interface EcBannerListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.banner.list")
        Observable<JSONObject> getEcBannerList(@FieldMap Map<String, Object> fieldMap);

    }   // EcBannerListService
}
