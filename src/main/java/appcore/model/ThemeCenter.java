package appcore.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import appcore.api.theme.THEME;
import appcore.api.theme.THEMEDATA;
import appcore.api.theme.ThemeFile;
import appcore.utility.AppStoragePath;

import brarilia.model.ThemeModel;

import foundation.helper.MD5Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the theme in use and answers every themed colour, size and icon.
 *
 * Theme files: a downloaded theme is the zip saved at
 * AppStoragePath.getCachePath()+"/"+MD5Tools.hashKeyForDisk(download_url). It holds "theme.json"
 * at its top level and the pictures that document names by relative path. It is unpacked once into
 * the folder beside it named "<zip>.d", and its pictures load from "file://<that folder>/...". The
 * built-in theme is src/main/assets/theme/theme.json with its pictures under "assets://theme/".
 * A downloaded theme is used while ThemeModel.getShowTheme picks it from AppDataCenter's theme list,
 * otherwise the built-in one.
 *
 * Theme keys read here: palette.{primary, primary_light, prominent, text, text_light, text_gray,
 * background, white, disabled, disabled_light, primary_btn_text, primary_light_btn_text,
 * disabled_btn_text} (colour strings), font.{h1..h6} (sp), image.{scanner, news, search, return,
 * more, share, default_picture, ...} (picture names, see the icon getters), and the tab-bar and
 * navigation-bar sections. A missing key gives the default written beside its getter.
 */
public class ThemeCenter {
    private static ThemeCenter sInstance;
    private static final String THEME_FILE = "theme.json";
    private static final String BUILTIN_PATH = "theme";

    private Context mContext;
    private THEMEDATA mTheme;
    private THEMEDATA mPreviewTheme;
    private THEMEDATA mNextPreviewTheme;
    /** download_url of the downloaded theme in use; null while the built-in theme is used. */
    private String mThemeUrl;

    private ThemeCenter(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        sInstance = new ThemeCenter(context);
        sInstance.loadCurrentTheme();
    }

    public static ThemeCenter getInstance() {
        return sInstance;
    }

    /** The preview theme while one is set, else the current theme. */
    public THEMEDATA getTheme() {
        return mPreviewTheme != null ? mPreviewTheme : mTheme;
    }

    // 预览主题
    public boolean getIsPreviewTheme() {
        return mPreviewTheme != null;
    }

    public void setPreviewTheme(THEMEDATA theme) {
        mPreviewTheme = theme;
    }

    public void clearPreviewTheme() {
        mPreviewTheme = null;
    }

    public THEMEDATA getNextPreviewTheme() {
        return mNextPreviewTheme;
    }

    public void setNextPreviewTheme(THEMEDATA theme) {
        mNextPreviewTheme = theme;
    }

    public void clearNextPreviewTheme() {
        mNextPreviewTheme = null;
    }

    /** True when the theme that should show now is not the one loaded. */
    public static boolean hasNewTheme(Context context) {
        String url = showThemeUrl();
        String current = getInstance().mThemeUrl;
        return url == null ? current != null : !url.equals(current);
    }

    public void refreshNewTheme(Context context) {
        loadCurrentTheme();
    }

    private static String showThemeUrl() {
        THEME theme = ThemeModel.getShowTheme(AppDataCenter.getInstance().getThemeList());
        return theme == null ? null : theme.download_url;
    }

    private void loadCurrentTheme() {
        String url = showThemeUrl();
        if (url != null) {
            try {
                mTheme = loadTheme(AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(url));
                mThemeUrl = url;
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mThemeUrl = null;
        try {
            mTheme = parseTheme(readText(mContext.getAssets().open(BUILTIN_PATH + "/" + THEME_FILE)),
                    "assets://" + BUILTIN_PATH + "/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a downloaded theme zip (unpacking it next to itself on first use). Also for whoever
     * parses a freshly downloaded theme, so its picture names resolve the same way.
     */
    public static THEMEDATA loadTheme(String zipPath) throws IOException, JSONException {
        File dir = new File(zipPath + ".d");
        if (!new File(dir, THEME_FILE).exists()) {
            unzip(new File(zipPath), dir);
        }
        return parseTheme(readText(new FileInputStream(new File(dir, THEME_FILE))), "file://" + dir.getAbsolutePath() + "/");
    }

    /** Parses with picture names resolved against basePath; image values are stored resolved. */
    private static THEMEDATA parseTheme(String json, String basePath) throws JSONException {
        synchronized (ThemeFile.class) {
            ThemeFile.setBasePath(basePath);
            THEMEDATA theme = new THEMEDATA();
            theme.fromJson(new JSONObject(json));
            if (theme.image != null) {
                Iterator<String> keys = theme.image.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    theme.image.put(key, ThemeFile.getFile(theme.image.optString(key)));
                }
            }
            // The tab-bar background image is not resolved by TabBar itself.
            theme.tabBar.background_image = ThemeFile.getFile(theme.tabBar.background_image);
            return theme;
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buf = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.isDirectory() || entry.getName().contains("..")) continue;
                File out = new File(dir, entry.getName());
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                os.close();
            }
        } finally {
            in.close();
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Decodes a theme picture: "assets://x" from the app's assets, "file://x" or a plain path from
     * disk. Null or "" (or an unreadable file) gives null. options may be null.
     */
    public Bitmap getLoacalBitmap(String path, BitmapFactory.Options options) {
        if (path == null || path.length() == 0) return null;
        try {
            if (path.startsWith("assets://")) {
                InputStream in = mContext.getAssets().open(path.substring("assets://".length()));
                try {
                    return BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            }
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            return BitmapFactory.decodeFile(path, options);
        } catch (IOException e) {
            return null;
        }
    }

    // ---- theme values ----

    private String imagePath(String key) {
        THEMEDATA theme = getTheme();
        if (theme == null || theme.image == null) return null;
        String path = theme.image.optString(key, "");
        return path.length() == 0 ? null : path;
    }

    private Bitmap icon(String key) {
        return getLoacalBitmap(imagePath(key), null);
    }

    private static int parseColor(String value, int def) {
        if (value == null || value.length() == 0) return def;
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    private int paletteColor(String key, int def) {
        THEMEDATA theme = getTheme();
        if (theme == null || theme.palette == null) return def;
        return parseColor(theme.palette.optString(key, ""), def);
    }

    private float fontSize(String key, float def) {
        THEMEDATA theme = getTheme();
        if (theme == null || theme.font == null) return def;
        return (float) theme.font.optDouble(key, def);
    }

    // ---- tab bar ----

    /** Null when the tab bar has no background picture; then the colour is used. */
    public Bitmap getTabBackgroundImage() {
        THEMEDATA theme = getTheme();
        return theme == null ? null : getLoacalBitmap(theme.tabBar.background_image, null);
    }

    public int getTabBgColor() {
        THEMEDATA theme = getTheme();
        return parseColor(theme == null ? null : theme.tabBar.background_color, Color.WHITE);
    }

    public int getTabTextColorNormal() {
        THEMEDATA theme = getTheme();
        String value = theme != null && theme.tabBar.title != null && theme.tabBar.title.color != null
                ? theme.tabBar.title.color.normal : null;
        return parseColor(value, getTextLightColor());
    }

    public int getTabTextColorSelected() {
        THEMEDATA theme = getTheme();
        String value = theme != null && theme.tabBar.title != null && theme.tabBar.title.color != null
                ? theme.tabBar.title.color.selected : null;
        return parseColor(value, getPrimaryColor());
    }

    // ---- navigation bar (home header) ----

    public Bitmap getNavigationBarBackgroundImage() {
        THEMEDATA theme = getTheme();
        return theme == null ? null : getLoacalBitmap(theme.navi_bar.background_image, null);
    }

    public int getNavigationBgColor() {
        THEMEDATA theme = getTheme();
        return parseColor(theme == null ? null : theme.navi_bar.background_color, getPrimaryColor());
    }

    /** Text colour of the header's scan and news labels. */
    public int getTabTextNavigation() {
        THEMEDATA theme = getTheme();
        return parseColor(theme == null ? null : theme.navi_bar.text_color, Color.WHITE);
    }

    public int getNavigationSearchText() {
        THEMEDATA theme = getTheme();
        return parseColor(theme == null ? null : theme.navi_bar.search_text_color, getTextGrayColor());
    }

    // ---- palette ----

    public int getPrimaryColor() { return paletteColor("primary", 0xffe4393c); }

    public int getPrimaryLightColor() { return paletteColor("primary_light", 0xfff7c6c7); }

    public int getProminentColor() { return paletteColor("prominent", 0xffff8a00); }

    public int getTextColor() { return paletteColor("text", 0xff333333); }

    public int getTextLightColor() { return paletteColor("text_light", 0xff666666); }

    public int getTextGrayColor() { return paletteColor("text_gray", 0xff999999); }

    public int getBackgroundColor() { return paletteColor("background", 0xfff5f5f5); }

    public int getWhiteColor() { return paletteColor("white", 0xffffffff); }

    public int getDisabledColor() { return paletteColor("disabled", 0xffcccccc); }

    public int getDisabledLightColor() { return paletteColor("disabled_light", 0xffeeeeee); }

    public int getPrimaryBtnTextColor() { return paletteColor("primary_btn_text", 0xffffffff); }

    public int getPrimaryLightBtnTextColor() { return paletteColor("primary_light_btn_text", 0xffe4393c); }

    public int getDisabledBtnTextColor() { return paletteColor("disabled_btn_text", 0xffffffff); }

    // ---- font sizes (sp) ----

    public float getH1Size() { return fontSize("h1", 18); }

    public float getH2Size() { return fontSize("h2", 16); }

    public float getH3Size() { return fontSize("h3", 15); }

    public float getH4Size() { return fontSize("h4", 14); }

    public float getH5Size() { return fontSize("h5", 12); }

    public float getH6Size() { return fontSize("h6", 10); }

    // ---- icons ----

    /** The "more" picture as a path for the image loader, or null. */
    public String getMorePath() { return imagePath("more"); }

    public Bitmap getScannerIcon() { return icon("scanner"); }

    public Bitmap getNewsIcon() { return icon("news"); }

    public Bitmap getSearchIcon() { return icon("search"); }

    public Bitmap getReturnIcon() { return icon("return"); }

    public Bitmap getShareIcon() { return icon("share"); }

    public Bitmap getMoreIcon() { return icon("more"); }

    public Bitmap getDefaultPictureIcon() { return icon("default_picture"); }

    public Bitmap getCartIcon() { return icon("cart"); }

    public Bitmap getFavoriteIcon() { return icon("favorite"); }

    public Bitmap getUnFavoriteIcon() { return icon("unfavorite"); }

    public Bitmap getFavoriteBgIcon() { return icon("favorite_bg"); }

    public Bitmap getFavoriteEmptyIcon() { return icon("favorite_empty"); }

    public Bitmap getShopEmptyIcon() { return icon("shop_empty"); }

    public Bitmap getGoodsDetailsEmptyIcon() { return icon("goods_details_empty"); }

    public Bitmap getGoodsEvaluationEmptyIcon() { return icon("goods_evaluation_empty"); }

    public Bitmap getClassifyEmptyIcon() { return icon("classify_empty"); }

    public Bitmap getCouponsEmptyIcon() { return icon("coupons_empty"); }

    public Bitmap getMessageEmptyIcon() { return icon("message_empty"); }

    public Bitmap getHistorySearchIcon() { return icon("history_search"); }

    public Bitmap getDeleteSearchIcon() { return icon("delete_search"); }

    public Bitmap getHotIcon() { return icon("hot"); }

    public Bitmap getPoiIcon() { return icon("poi"); }

    public Bitmap getScoreIcon() { return icon("score"); }

    public Bitmap getScoreYellowIcon() { return icon("score_yellow"); }

    public Bitmap getPaymentIcon() { return icon("payment"); }

    public Bitmap getDeliveryIcon() { return icon("delivery"); }

    public Bitmap getReceivingIcon() { return icon("receiving"); }

    public Bitmap getEvaluteIcon() { return icon("evalute"); }

    public Bitmap getAddressManagerIcon() { return icon("address_manager"); }

    public Bitmap getMessageIcon() { return icon("message"); }

    public Bitmap getCashgiftIcon() { return icon("cashgift"); }

    public Bitmap getCouponIcon() { return icon("coupon"); }

    public Bitmap getClauseIcon() { return icon("clause"); }

    public Bitmap getMyFavoriteIcon() { return icon("my_favorite"); }

    public Bitmap getMyRecommentIcon() { return icon("my_recomment"); }

    public Bitmap getMyCapitalIcon() { return icon("my_capital"); }

    public Bitmap getActivityCloseImage() { return icon("activity_close"); }

    public Bitmap getActivityLabel() { return icon("activity_label"); }

    public Bitmap getActivityPicActive() { return icon("activity_pic_active"); }
}
