package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Reads the recommendation bonus info and its rules.
 */
public class EcRecommendBonusInfoApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.recommend.bonus.info";

    public EcRecommendBonusInfoRequest request = new EcRecommendBonusInfoRequest();
    public EcRecommendBonusInfoResponse response = new EcRecommendBonusInfoResponse();

    public EcRecommendBonusInfoApi()
    {
    }

    public interface EcRecommendBonusInfoService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.recommend.bonus.info")
        Observable<JSONObject> getEcRecommendBonusInfo(@FieldMap Map<String, String> fieldMap);

    }   // EcRecommendBonusInfoService
}
