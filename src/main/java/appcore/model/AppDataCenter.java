/*
 * A process-wide store started by init. The constructor reads config, platform, feature and the
 * theme list from preferences into memory, and each of their setters replaces the in-memory copy
 * and writes its JSON text at once. Id and switch getters answer from memory, while site links and
 * cached page data are read from preferences on each call. getInstance returns null until init has
 * run.
 */
package appcore.model;

import android.content.Context;
import android.content.SharedPreferences;

import appcore.api.config.CONFIG;
import appcore.api.config.FEATURE;
import appcore.api.config.PLATFORM;
import appcore.api.theme.THEME;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's settings (config, platform, feature, site links), the theme list and the cached
 * page data, kept in preferences as JSON text so they survive restarts. Ids give "" until the
 * server has sent them; cached page data gives null until saved.
 */
public class AppDataCenter {
    /**
     * Set only by init; a second init replaces it with a fresh instance that reads everything
     * again.
     */
    private static AppDataCenter sInstance;
    private static final String PREFS = "app_data_center";

    private SharedPreferences mShared;
    /**
     * These start as empty objects so getters work before anything is read. A section with no
     * stored text stays empty, because fromJson returns on null.
     */
    private CONFIG mConfig = new CONFIG();
    private PLATFORM mPlatform = new PLATFORM();
    private FEATURE mFeature = new FEATURE();
    private ArrayList<THEME> mThemeList = new ArrayList<THEME>();

    private AppDataCenter(Context context) {
        mShared = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // One try covers all four reads, so malformed stored text stops the reads after it. For
        // example, bad platform text leaves platform, feature and the theme list at their empty
        // defaults.
        try {
            mConfig.fromJson(readJson("config"));
            mPlatform.fromJson(readJson("platform"));
            mFeature.fromJson(readJson("feature"));
            // With nothing stored, the text "[]" gives an empty list.
            JSONArray themes = new JSONArray(mShared.getString("theme_list", "[]"));
            for (int i = 0; i < themes.length(); i++) {
                THEME theme = new THEME();
                theme.fromJson(themes.getJSONObject(i));
                mThemeList.add(theme);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void init(Context context) {
        sInstance = new AppDataCenter(context.getApplicationContext());
    }

    public static AppDataCenter getInstance() {
        return sInstance;
    }

    private JSONObject readJson(String key) throws JSONException {
        // An absent key gives null, which each fromJson treats as nothing to read.
        String text = mShared.getString(key, null);
        return text == null ? null : new JSONObject(text);
    }

    private void save(String key, String value) {
        // commit writes synchronously, so the call blocks until the value is saved. putString with
        // a null value removes the key, so a later read gets the getter's default.
        mShared.edit().putString(key, value).commit();
    }

    private void saveJson(String key, JSONObject value) {
        save(key, value == null ? null : value.toString());
    }

    /**
     * Turns an id that was never set into "", the stated default for ids.
     */
    private static String nz(String value) {
        return value == null ? "" : value;
    }

    // ---- config / platform / feature ----

    public void setConfig(CONFIG config) {
        // A null argument is ignored, keeping the previous values both in memory and in
        // preferences.
        if (config == null) return;
        // The object is held as passed, so later changes to it show in the getters but reach
        // preferences only when it is set again.
        mConfig = config;
        try {
            // If toJson throws, memory holds the new values but preferences keep the old text,
            // which is what the next start reads.
            saveJson("config", config.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPlatform(PLATFORM platform) {
        if (platform == null) return;
        mPlatform = platform;
        try {
            saveJson("platform", platform.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setFeature(FEATURE feature) {
        if (feature == null) return;
        mFeature = feature;
        try {
            saveJson("feature", feature.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBuglyId() { return nz(mConfig.bugly_app_id); }

    public String getLeanCloudId() { return nz(mConfig.leancloud_app_id); }

    public String getLeanCloudKey() { return nz(mConfig.leancloud_app_key); }

    public String getWeChatAppId() { return nz(mConfig.wechat_app_id); }

    public String getWeChatAppSecret() { return nz(mConfig.wechat_app_secret); }

    public String getQQAppId() { return nz(mConfig.qq_app_id); }

    public String getWeiboAppId() { return nz(mConfig.weibo_app_id); }

    /** A mall of shops rather than one seller. */
    public boolean isB2B2CEnable() { return mFeature.b2b2c; }

    /**
     * Each switch reads false until a feature section with it set to true has been stored or read.
     */
    public boolean isInvoiceEnable() { return mFeature.invoice; }

    public boolean isCashgiftEnable() { return mFeature.cashgift; }

    public boolean isCouponEnable() { return mFeature.coupon; }

    public boolean isScoreEnable() { return mFeature.score; }

    public boolean isWeChatSigninEnable() { return mFeature.wechat_signin; }

    public boolean isWeibosigninEnable() { return mFeature.weibo_signin; }

    public boolean isQQSigninEnable() { return mFeature.qq_signin; }

    public boolean isWeChatShareEnable() { return mFeature.wechat_share; }

    public boolean isWeiboShareEnable() { return mFeature.weibo_share; }

    public boolean isQQShareEnable() { return mFeature.qq_share; }

    public boolean isLeanCloudPushEnable() { return mFeature.leancloud_push; }

    // ---- site ----

    public void setTelephone(String telephone) { save("telephone", telephone); }

    /**
     * Gives "" when never set or set to null.
     */
    public String getTelephone() { return mShared.getString("telephone", ""); }

    public void setShareUrl(String url) { save("share_url", url); }

    public String getShareUrl() { return mShared.getString("share_url", ""); }

    public void setTermsUrl(String url) { save("terms_url", url); }

    public String getTermsUrl() { return mShared.getString("terms_url", ""); }

    public void setAboutUrl(String url) { save("about_url", url); }

    public String getAboutUrl() { return mShared.getString("about_url", ""); }

    // ---- themes ----

    public void setThemeList(ArrayList<THEME> themes) {
        // A null list is kept as a new empty one; otherwise the caller's list is held as passed.
        mThemeList = themes == null ? new ArrayList<THEME>() : themes;
        JSONArray array = new JSONArray();
        // If a toJson throws, the loop stops and only the themes converted before it are saved.
        try {
            for (THEME theme : mThemeList) {
                array.put(theme.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saved even when empty, as "[]", so the next start reads an empty list.
        save("theme_list", array.toString());
    }

    public ArrayList<THEME> getThemeList() {
        // The list held in memory is returned, so changes made by the caller show here but are not
        // stored until setThemeList runs again.
        return mThemeList;
    }

    // ---- cached page data (JSON text) ----

    public void setDefaultData(String data) { save("default_data", data); }

    /**
     * Gives null until set, and again after it is set to null.
     */
    public String getDefaultData() { return mShared.getString("default_data", null); }

    public void setProductCategory(String data) { save("product_category", data); }

    public String getProductCategory() { return mShared.getString("product_category", null); }

    public void setRecommendProductData(String data) { save("recommend_product", data); }

    public String getRecommendProductData() { return mShared.getString("recommend_product", null); }

    public void setProfileData(String data) { save("profile_data", data); }

    public String getProfileData() { return mShared.getString("profile_data", null); }

    /**
     * Removing the key makes getProfileData give null again, the same result as
     * setProfileData(null).
     */
    public void clearProfileData() { mShared.edit().remove("profile_data").commit(); }
}
