package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Trades a WeChat sign-in code for an access token. WeChat OAuth, not the shop: the path is
 * relative to the wx_api_url string resource.
 */
public class EcWxloginApi extends HttpApi
{
    public static String apiURI = "sns/oauth2/access_token";

    public EcWxloginRequest request = new EcWxloginRequest();
    public EcWxloginResponse response = new EcWxloginResponse();

    public EcWxloginApi()
    {
    }

    public interface EcWxloginService {

        /** The path repeats apiURI, which is not final. Change both together. */
        @FormUrlEncoded
        @POST("sns/oauth2/access_token")
        Observable<JSONObject> getEcWxlogin(@FieldMap Map<String, String> fieldMap);

    }   // EcWxloginService
}
