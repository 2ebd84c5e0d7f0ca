package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Makes a consignee the default one.
 */
public class EcConsigneeSetdefaultApi extends HttpApi
{
    public static String apiURI = "v2/ecapi.consignee.setdefault";

    public EcConsigneeSetdefaultRequest request = new EcConsigneeSetdefaultRequest();
    public EcConsigneeSetdefaultResponse response = new EcConsigneeSetdefaultResponse();

    public EcConsigneeSetdefaultApi()
    {
    }

    public interface EcConsigneeSetdefaultService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("v2/ecapi.consignee.setdefault")
        Observable<JSONObject> getEcConsigneeSetdefault(@FieldMap Map<String, String> fieldMap);

    }   // EcConsigneeSetdefaultService
}
