package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the shop's notices.
 */
public class EcNoticeListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.notice.list";

    public EcNoticeListRequest request = new EcNoticeListRequest();
    public EcNoticeListResponse response = new EcNoticeListResponse();

    public EcNoticeListApi()
    {
    }

    public interface EcNoticeListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.notice.list")
        Observable<JSONObject> getEcNoticeList(@FieldMap Map<String, String> fieldMap);

    }   // EcNoticeListService
}
