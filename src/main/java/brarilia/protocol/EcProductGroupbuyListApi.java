/*
 * Binds the group-buy product list endpoint, reusing EcProductListRequest and
 * EcProductListResponse as its request and response types.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 拼团商品列表
 */
public class EcProductGroupbuyListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.product.group.list";

    public EcProductListRequest request = new EcProductListRequest();
    public EcProductListResponse response = new EcProductListResponse();

    public EcProductGroupbuyListApi()
    {
    }

    public interface EcProductGroupbuyListService {

        /**
         * Unlike the activity services, this field map takes Object values; the path literal must
         * stay equal to apiURI.
         */
        @FormUrlEncoded
        @POST("v2/ecapi.product.group.list")
        Observable<JSONObject> getEcProductGroupbuyList(@FieldMap Map<String, Object> fieldMap);
    }
}
