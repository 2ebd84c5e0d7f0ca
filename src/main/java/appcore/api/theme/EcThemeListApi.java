package appcore.api.theme;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the themes the shop offers.
 */
public class EcThemeListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.theme.list";

    public EcThemeListRequest request = new EcThemeListRequest();
    public EcThemeListResponse response = new EcThemeListResponse();

    public EcThemeListApi()
    {
    }

    public interface EcThemeListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.theme.list")
        Observable<JSONObject> getEcThemeList(@FieldMap Map<String, String> fieldMap);

    }   // EcThemeListService
}
