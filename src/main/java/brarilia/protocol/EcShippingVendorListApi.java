package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The shipping vendors and their fees for an address and the goods sent there.
 */
public class EcShippingVendorListApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.shipping.vendor.list";

    public EcShippingVendorListRequest request = new EcShippingVendorListRequest();
    public EcShippingVendorListResponse response = new EcShippingVendorListResponse();

    public EcShippingVendorListApi()
    {
    }

    public interface EcShippingVendorListService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.shipping.vendor.list")
        Observable<JSONObject> getEcShippingVendorList(@FieldMap Map<String, String> fieldMap);

    }   // EcShippingVendorListService
}
