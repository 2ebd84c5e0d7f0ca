/*
 * Loads the site settings once and copies the telephone number and the share, terms and about URLs
 * into the app-wide AppDataCenter singleton. The request carries no fields of its own, so only the
 * flattened defaults of the request object are sent. The reply is decrypted and parsed, then
 * stored, and the caller's listener is always invoked afterwards on success. Failures show the
 * server's message as a toast and leave AppDataCenter unchanged.
 */
package brarilia.model;

import android.content.Context;

import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcSiteGetApi;

public class SiteModel extends BaseModel {

    private EcSiteGetApi mEcSiteGetApi;

    public SiteModel(Context context) {
        super(context);
    }

    /**
     * Sends the site request and, on a zero error code, updates AppDataCenter before calling
     * response.OnHttpResponse.
     */
    public void getSite(HttpApiResponse response){
        final NormalSubscriber subscriber;
        mEcSiteGetApi = new EcSiteGetApi();
        mEcSiteGetApi.httpApiResponse = response;
        Map maps = new HashMap();
        try {
            // Nothing is set on the request before this, so the map holds only what toJson yields
            // for a fresh request; a JSONException leaves it empty.
            maps = Utils.transformJsonToMap(mEcSiteGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcSiteGetApi.EcSiteGetService service =
                retrofit.create(EcSiteGetApi.EcSiteGetService.class);
        Observable observable = service.getEcSiteGet(maps);
        subscriberCenter.unSubscribe(mEcSiteGetApi.apiURI);
        subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {

                        if (jsonObject != null){
                            JSONObject json = decryptData(jsonObject);
                            mEcSiteGetApi.response.fromJson( json);
                            // All four values are written only when site_info and its telephone
                            // are present; if telephone is null, none are stored, even when the
                            // URLs are set. The three URLs are copied as they are and may be null.
                            if (mEcSiteGetApi.response.site_info != null && mEcSiteGetApi.response.site_info.telephone != null) {
                                AppDataCenter.getInstance().setTelephone(mEcSiteGetApi.response.site_info.telephone);
                                AppDataCenter.getInstance().setShareUrl(mEcSiteGetApi.response.site_info.share_url);
                                AppDataCenter.getInstance().setTermsUrl(mEcSiteGetApi.response.site_info.terms_url);
                                AppDataCenter.getInstance().setAboutUrl(mEcSiteGetApi.response.site_info.about_url);
                            }
                            // Called whether or not the site values were stored, so the listener
                            // must not assume AppDataCenter was updated.
                            mEcSiteGetApi.httpApiResponse.OnHttpResponse(mEcSiteGetApi);
                        }
                    }else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(mEcSiteGetApi.apiURI, subscriber);
    }

}
