package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Lists the shops the user watches.
 */
public class EcShopWatchingListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.shop.watching.list";

    public EcShopWatchingListRequest request = new EcShopWatchingListRequest();
    public EcShopWatchingListResponse response = new EcShopWatchingListResponse();

    public EcShopWatchingListApi()
    {
    }

    public interface EcShopWatchingListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.shop.watching.list")
        Observable<JSONObject> getEcShopWatchingList(@FieldMap Map<String, String> fieldMap);

    }   // EcShopWatchingListService
}
