/*
 * Exchanges a WeChat sign-in code for an access token. getAccessCode fills in appid, secret, code
 * and the authorization_code grant, then builds a separate Retrofit client for the WeChat base
 * URL. It subscribes under the API's URI after ending the previous subscriber. The reply is parsed
 * as plain JSON, with no decryption and no error-code check, and the presence of access_token
 * decides success.
 */
package brarilia.model;

import android.content.Context;

import com.ixlatro.hbsc.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import rx.Observable;

import brarilia.protocol.EcWxloginApi;

/**
 * Trades a WeChat sign-in code for WeChat's access token (WeChat OAuth at the wx_api_url
 * setting). mJson is WeChat's reply: access_token, expires_in, openid, unionid when given.
 */
public class WXLoginModel extends BaseModel {
    public JSONObject mJson;
    private EcWxloginApi mEcWxloginApi;

    public WXLoginModel(Context context) {
        super(context);
    }

    /** Calls back with EcWxloginApi when WeChat gave a token; WeChat's errmsg is shown otherwise. */
    public void getAccessCode(HttpApiResponse httpApiResponse, String appId, String secret, String code) {
        mEcWxloginApi = new EcWxloginApi();
        mEcWxloginApi.request.appid = appId;
        mEcWxloginApi.request.secret = secret;
        mEcWxloginApi.request.code = code;
        mEcWxloginApi.request.grant_type = "authorization_code";
        mEcWxloginApi.httpApiResponse = httpApiResponse;
        Map<String, String> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcWxloginApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // newBuilder keeps the shared client's settings and swaps only the base URL, leaving the
        // shared retrofit unchanged.
        Retrofit wx = retrofit.newBuilder().baseUrl(mContext.getString(R.string.wx_api_url)).build();
        Observable<JSONObject> observable = wx.create(EcWxloginApi.EcWxloginService.class).getEcWxlogin(map);
        subscriberCenter.unSubscribe(EcWxloginApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    // A reply without access_token counts as a failure, and its errmsg is toasted,
                    // or empty text when absent. A null reply does nothing. mJson is set before
                    // the callback.
                    if (value != null && value.has("access_token")) {
                        mJson = value;
                        mEcWxloginApi.response.fromJson(value);
                        mEcWxloginApi.httpApiResponse.OnHttpResponse(mEcWxloginApi);
                    } else if (value != null) {
                        showToast(value.optString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcWxloginApi.apiURI, subscriber);
    }
}
