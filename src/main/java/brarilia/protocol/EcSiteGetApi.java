package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads the shop's site information.
 */
public class EcSiteGetApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.site.get";

    public EcSiteGetRequest request = new EcSiteGetRequest();
    public EcSiteGetResponse response = new EcSiteGetResponse();

    public EcSiteGetApi()
    {
    }

    public interface EcSiteGetService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.site.get")
        Observable<JSONObject> getEcSiteGet(@FieldMap Map<String, String> fieldMap);

    }   // EcSiteGetService
}
