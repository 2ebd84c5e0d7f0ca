/*
 * Fetches the theme list and single-theme previews, queues downloads for theme packages, and picks
 * which downloaded theme to show. themeUpdate and preview each build a request and send it through
 * retrofit. Their subscribers decrypt the reply, copy the results into public fields, call
 * addDownload for packages, and then invoke the caller's HttpApiResponse. Packages are matched to
 * cache files by MD5Tools.hashKeyForDisk of the download URL, the same key addDownload stores as
 * download_id, and getShowTheme needs those files to exist before it will choose a theme.
 * getShowTheme is static and reads only its argument list, the clock and the cache directory.
 */
package brarilia.model;

import android.content.Context;
import android.content.Intent;

import appcore.api.theme.EcThemeListApi;
import appcore.api.theme.EcThemePreviewApi;
import appcore.api.theme.THEME;
import appcore.model.AppDataCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.download.protocol.DOWNLOAD;
import appcore.utility.download.service.DownloadService;

import foundation.helper.MD5Tools;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class ThemeModel extends BaseModel {
    /**
     * Replaced, not merged, by the server list on each successful themeUpdate; it starts empty so
     * callers can read it before any reply arrives.
     */
    public ArrayList<THEME> themes=new ArrayList<>();
    /**
     * Recreated on each themeUpdate call; the subscriber reads its response and callback through
     * this field.
     */
    private EcThemeListApi mEcThemeListApi;
    private EcThemePreviewApi mEcThemePreviewApi;
    /**
     * Theme from the latest successful preview; null until one arrives.
     */
    public THEME simpleTheme;


    public ThemeModel(Context context) {
        super(context);
    }
    public void themeUpdate(HttpApiResponse httpApiResponse){
        mEcThemeListApi=new EcThemeListApi();
        mEcThemeListApi.httpApiResponse=httpApiResponse;
        Map<String, String> _keyMap = new HashMap<>();
        try {
            // If request serialisation throws, the exception is only printed and the request goes
            // out with the empty map created above.
            _keyMap = Utils.transformJsonToMap(
                    mEcThemeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcThemeListApi.EcThemeListService.class).getEcThemeList(
                _keyMap);
        // Clears whatever subscription is stored under this endpoint key; the new one is saved
        // under the same key at the end of the method.
        subscriberCenter.unSubscribe(EcThemeListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    // A non-zero error code shows its description as a toast and the callback is
                    // not invoked; a null value also skips everything below.
                    if (getErrorCode() == 0) {
                        if (null != value) {
                            JSONObject json = decryptData(value);
                            mEcThemeListApi.response.fromJson(json);
                            // fromJson must run first, because this reads the list it has just
                            // parsed.
                            themes=mEcThemeListApi.response.themes;
                            for(int index=0;index<themes.size();index++){
                                // The cache file name is the hash of the download URL, the same as
                                // the download_id that addDownload assigns, so an existing file
                                // means the package is already on disk.
                                String filePath= AppStoragePath.getCachePath()+"/"+ MD5Tools.hashKeyForDisk(themes.get(index).download_url);
                                File file=new File(filePath);
                                if(!file.exists()){
                                    // Each missing package gets its own download record and its
                                    // own startService call.
                                    addDownload(themes.get(index).download_url);
                                }
                            }
                            // The shared list is stored before the callback runs, so the listener
                            // can read it from AppDataCenter or from this model.
                            AppDataCenter.getInstance().setThemeList(themes);
                            mEcThemeListApi.httpApiResponse.OnHttpResponse(mEcThemeListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcThemeListApi.apiURI, subscriber);
    }
    public void preview(HttpApiResponse httpApiResponse,String theme){
        mEcThemePreviewApi=new EcThemePreviewApi();
        // The theme to preview; it is the only request field set here.
        mEcThemePreviewApi.request.theme=theme;
        mEcThemePreviewApi.httpApiResponse=httpApiResponse;
        Map<String, String> _keyMap = new HashMap<>();
        try {
            _keyMap = Utils.transformJsonToMap(
                    mEcThemePreviewApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Observable observable = retrofit.create(EcThemePreviewApi.EcThemePreviewService.class).getEcThemePreview(
                _keyMap);
        subscriberCenter.unSubscribe(EcThemePreviewApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject value) {
                try {
                    if (getErrorCode() == 0) {
                        if (null != value) {
                            JSONObject json = decryptData(value);
                            mEcThemePreviewApi.response.fromJson(json);
                            simpleTheme=mEcThemePreviewApi.response.theme;
                            // Unlike themeUpdate there is no cache-file check here, so every
                            // successful preview queues a download record for the URL.
                            addDownload(simpleTheme.download_url);
                            // The dialogs pass no callback; they follow the download instead.
                            if (mEcThemePreviewApi.httpApiResponse != null) {
                                mEcThemePreviewApi.httpApiResponse.OnHttpResponse(mEcThemePreviewApi);
                            }
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcThemePreviewApi.apiURI, subscriber);
    }
    /**
     * Builds a pending download record keyed by the URL hash and saves it before DownloadService
     * is started with an intent whose action is the service's class name.
     */
    public void addDownload(String url){
        DOWNLOAD download=new DOWNLOAD();
        download.url=url;
        download.downloadStatus=DOWNLOAD.STATUS_PENDING;
        download.download_id= MD5Tools.hashKeyForDisk(download.url);
        download.path="";
        download.thumb="xxxx";
        download.title="xxxx";
        download.filename="";
        download.save();
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.setAction(DownloadService.class.getName());
        mContext.startService(intent);
    }

    /**
     * 默认展示当前有效的主题，如果没有有效主题则返回空。
     */
    public static THEME getShowTheme(List<THEME> themes){
        // Collects the themes whose validity window contains the current time. A null result means
        // either that none qualifies or that none of the qualifying themes has been downloaded.
        List<THEME> showThemes=new ArrayList<>();
        // Strings are parsed in the device's default time zone, and the comparator below reuses
        // this same formatter.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        Long currentTime=date.getTime();
        /**
         * 1、筛选出当前时间处于有效期内的主题
         */
        for(int index=0;index<themes.size();index++){
            THEME theme=themes.get(index);
            // Both bounds start at 0. If begin_at or finish_at fails to parse, finishTime stays 0,
            // since finish_at is never reached when begin_at fails, and the theme is dropped
            // because the current time is always greater than 0.
            Long beginTime=0l;
            Long finishTime=0l;
            try{
                String beginTimeStr=theme.begin_at;
                Date beginDate=format.parse(beginTimeStr);
                beginTime=beginDate.getTime();
                String finishTimeStr=theme.finish_at;
                Date finishDate=format.parse(finishTimeStr);
                finishTime=finishDate.getTime();
            }catch (ParseException e){
                e.printStackTrace();
            }
            // Both bounds are inclusive and compared in milliseconds against second-precision
            // strings, so a theme stops qualifying right after the instant at which its finish_at
            // second starts.
            if(currentTime>=beginTime&&currentTime<=finishTime){
                showThemes.add(theme);
            }
        }
        if(showThemes.size()==0){
            return null;
        }else if(showThemes.size()==1){
            /**
             * 2.如果只有一个，且已下载，显示；如果没下载，则为空
             */
            String filePath= AppStoragePath.getCachePath()+"/"+ MD5Tools.hashKeyForDisk(showThemes.get(0).download_url);
            File file=new File(filePath);
            if(file.exists()){
                return showThemes.get(0);
            }else{
                return null;
            }
        }else{
            /**
             * 3、在有效期内有多个主题时，按结束时间从早到晚排序，展示第一个已下载的主题
             */
            Collections.sort(showThemes, new Comparator<THEME>() {
                public int compare(THEME theme0, THEME theme1) {
                    long finishTime0 = 0;
                    long finishTime1 =0;
                    try{
                        String finishTimeStr0=theme0.finish_at;
                        Date finishDate0=format.parse(finishTimeStr0);
                        finishTime0=finishDate0.getTime();

                        String finishTimeStr1=theme1.finish_at;
                        Date finishDate1=format.parse(finishTimeStr1);
                        finishTime1=finishDate1.getTime();
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                    return Long.compare(finishTime0, finishTime1);
                }
            });
            // Example: A ends earlier but has no file, and B ends later and is downloaded. The
            // order is A, B; A fails the file check and B is returned. If no candidate is
            // downloaded, the result is null.
            for(int index=0;index<showThemes.size();index++){
                String filePath= AppStoragePath.getCachePath()+"/"+ MD5Tools.hashKeyForDisk(showThemes.get(index).download_url);
                File file=new File(filePath);
                if(file.exists()){
                    return showThemes.get(index);
                }
            }
            return null;
        }
    }
}
