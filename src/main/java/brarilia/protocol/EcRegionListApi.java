package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The tree of regions (country, provinces, cities, districts).
 */
public class EcRegionListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.region.list";

    public EcRegionListRequest request = new EcRegionListRequest();
    public EcRegionListResponse response = new EcRegionListResponse();

    public EcRegionListApi()
    {
    }

    public interface EcRegionListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.region.list")
        Observable<JSONObject> getEcRegionList(@FieldMap Map<String, String> fieldMap);

    }   // EcRegionListService
}
