package appcore.api.config;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads the app configuration: service ids, shop platform and feature switches.
 */
public class EcConfigGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.config.get";

    public EcConfigGetRequest request = new EcConfigGetRequest();
    public EcConfigGetResponse response = new EcConfigGetResponse();

    public EcConfigGetApi()
    {
    }

    public interface EcConfigGetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.config.get")
        Observable<JSONObject> getEcConfigGet(@FieldMap Map<String, String> fieldMap);

    }   // EcConfigGetService
}
