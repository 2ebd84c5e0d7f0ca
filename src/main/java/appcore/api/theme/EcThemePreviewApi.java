package appcore.api.theme;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads one theme, for a preview.
 */
public class EcThemePreviewApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.theme.preview";

    public EcThemePreviewRequest request = new EcThemePreviewRequest();
    public EcThemePreviewResponse response = new EcThemePreviewResponse();

    public EcThemePreviewApi()
    {
    }

    public interface EcThemePreviewService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.theme.preview")
        Observable<JSONObject> getEcThemePreview(@FieldMap Map<String, String> fieldMap);

    }   // EcThemePreviewService
}
