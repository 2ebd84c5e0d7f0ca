/*
 * Acts as the application object: it starts SDKs and app singletons when the process starts,
 * tracks foreground state, and turns incoming push payloads into dialogs or screen launches.
 * onCreate sets the static instance first, then initializes configuration and data centers before
 * the crash and analytics SDKs that read their keys from AppDataCenter. Push messages go through
 * sendMessage to a static DemoHandler, which parses title and desc. It then shows a dialog over
 * the current activity when the app is in the foreground, or starts a screen directly otherwise. A
 * static activity list is kept, with additions and removals gated by an "isChecked" shared
 * preference.
 */
package bootstrap.appContainer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.EnviromentConfig;
import appcore.utility.FileCacheImpl;
import appcore.utility.UserAppConst;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.activitys.ActivityUserRegister;
import com.ixlatro.hbsc.getui.AppStatusTracker;
import com.ixlatro.hbsc.utils.CommomDialog;
import com.ixlatro.hbsc.utils.PreferenceUtils;

import foundation.activeandroid.ActiveAndroid;
import foundation.activeandroid.app.Application;
import foundation.helper.MD5Tools;
import foundation.helper.StorageUtils;
import foundation.helper.SystemInfo;
import foundation.helper.Utils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import module.tradecore.TradeCore;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.UserAgent;

public class ElephantApp extends Application {
    /**
     * Assigned in onCreate, and getInstance returns it from then on, so static helpers such as
     * receiveMesagePlayAudio depend on onCreate having run.
     */
    private static ElephantApp instance;

    /**
     * 存放activity的容器
     */
    public static ArrayList<Activity> mActivityList = new ArrayList<Activity>();
    /**
     * Opened in onCreate, so addActivity and removeActivity must not be called before then.
     */
    private SharedPreferences mShared;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate and the SDK initialization it performs.
        MultiDex.install(this);
    }

    public static ElephantApp getInstance() {
        if (instance == null)
            instance = new ElephantApp();
        return instance;
    }

    /**
     * Created in onCreate. isForGround and getCurrentActivity reach it through getInstance, so
     * both need onCreate to have run.
     */
    private AppStatusTracker appStatusTracker;

    public boolean isForGround() {
        return getInstance().appStatusTracker.isForGround();
    }

    public Activity getCurrentActivity() {
        return getInstance().appStatusTracker.getCurrentActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init call because initAVOSCloud passes ElephantApp.getInstance() to the
        // SDK.
        instance = this;

        Fresco.initialize(this);
        // Must precede initConfig, which builds the cache path from EnviromentConfig.serviceUrl().
        EnviromentConfig.init(this);
        appStatusTracker = new AppStatusTracker(this);

        // The handler is static and created here on the main thread, so its messages are handled
        // on the main looper. A second onCreate keeps the existing one.
        if (handler == null) {
            handler = new DemoHandler();
        }

        // initConfig runs before initCrash and initAVOSCloud because those read their ids from
        // AppDataCenter, which initConfig initializes.
        initConfig();
        initFresco();
        initUA();
        initCrash();
        initAVOSCloud();
        mShared = getSharedPreferences(UserAppConst.USER_DATA, MODE_PRIVATE);

        //设置友盟SDK
        initUmengSDK();
    }

    /**
     * 初始化友盟sdk
     */
    private void initUmengSDK() {
        // Turns on SDK logging, starts the SDK for phone devices, and enables process events,
        // before automatic page collection is selected below.
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY","Umeng", UMConfigure.DEVICE_TYPE_PHONE,"");
        UMConfigure.setProcessEvent(true);
        //采用自动页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void initCrash() {
        // Bugly crash reporting starts only when a non-empty id is configured, and skips itself
        // otherwise.
        if (!AppDataCenter.getInstance().getBuglyId().equals("")) {
            CrashReport.initCrashReport(getApplicationContext(), AppDataCenter.getInstance().getBuglyId(), false);
        }
    }

    public void initAVOSCloud() {
        // The LeanCloud analytics and crash report setup runs only when a LeanCloud id is
        // configured. The key is passed along unchecked.
        if (!AppDataCenter.getInstance().getLeanCloudId().equals("")) {
            AVAnalytics.setAppChannel("Default");// 默认渠道
            AVAnalytics.setSessionContinueMillis(100);// 程序从后台切换到前台允许的最大间隔
            AVOSCloud.initialize(ElephantApp.getInstance(), AppDataCenter.getInstance().getLeanCloudId(), AppDataCenter.getInstance().getLeanCloudKey());
            AVAnalytics.enableCrashReport(this, true);
            AVOSCloud.setLastModifyEnabled(true);
            AVOSCloud.setDebugLogEnabled(false);
        }

    }

    void initConfig() {
        FileCacheImpl.init(this);
        AppDataCenter.init(this);
        TradeCore.init(this);
        // The cache folder is the cache directory plus a hash of the service URL, so each server
        // URL gets its own folder. For example, a cache dir "/c" and a hash "h" give "/c/h".
        AppStoragePath.setCachePath(StorageUtils.getCacheDirectory(this) + "/" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl()));
        SESSION.init(this);
        // Registered after SESSION.init, because the error listener clears SESSION when a token
        // expires.
        AppNetErrorHandler.init(this);
        ThemeCenter.init(this);
    }

    public void initFresco() {
        // Initializes Fresco again, this time with the app's image pipeline configuration.
        Fresco.initialize(this, ImagePipelineConfigFactory.getImagePipelineConfig(this));
    }

    /**
     * Fills the shared UserAgent with screen size, device id, app version and locale. For example,
     * a zh_CN locale yields lang "zh-CN".
     */
    private void initUA() {
        int width = Utils.getDeviceWidth(this);
        int height = Utils.getDeviceHeight(this);

        String UDID = getUniquePsuedoID();
        String ver = SystemInfo.getAppVersionName(this);

        UserAgent.getInstance().width = width;
        UserAgent.getInstance().height = height;
        UserAgent.getInstance().UDID = UDID;
        UserAgent.getInstance().ver = ver;

        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        UserAgent.getInstance().lang = language + "-" + country;
    }

    public static String getUniquePsuedoID() {
        // Builds "35" followed by the last digit of each of 13 Build string lengths. For example,
        // a BOARD of length 12 contributes 2.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits
        String serial = null;
        try {
            // SERIAL is read through reflection. If the field lookup or toString fails, the
            // exception branch replaces the serial hash with a fixed constant. Either way the same
            // device gets the same id, since nothing random is used.
            serial = Build.class.getField("SERIAL").get(null).toString();
            // The prefix string's hashCode becomes the high 64 bits of the UUID and the serial's
            // hashCode becomes the low 64 bits.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the ActiveAndroid database resources when the application terminates.
        ActiveAndroid.dispose();
    }

    //add Activity
    public void addActivity(Activity activity) {
        // Activities are only added when the "isChecked" preference is true, and removeActivity
        // applies the same gate. clearActivity empties the list unconditionally.
        if (mShared.getBoolean("isChecked", false))
            mActivityList.add(activity);
    }

    //get Activity
    public ArrayList<Activity> getActivityList() {
        return mActivityList;
    }

    public void removeActivity(Activity activity) {
        if (mShared.getBoolean("isChecked", false))
            mActivityList.remove(activity);
    }

    public void clearActivity()
    {
        mActivityList.clear();
    }


    /**
     * Only what == 0 is handled. obj must be a JSON string with "title" and "desc". A missing key
     * throws JSONException, which is printed, and nothing is shown.
     */
    public static class DemoHandler extends Handler {
        private static final String TAG = "GetuiSdkDemo";

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String message = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String title = jsonObject.getString("title");
                        String desc = jsonObject.getString("desc");
                        // In the foreground a dialog is shown over the current activity. In the
                        // background a screen is started directly, with FLAG_ACTIVITY_NEW_TASK
                        // because it is launched from the application context.
                        if (ElephantApp.getInstance().isForGround()) {
                            Log.e(TAG, "DemoHandler app is forground, message =  " + message);
                            ElephantApp.getInstance().toCommonDailog(desc, title);


                        } else {
                            Log.e(TAG, "DemoHandler app doe not run , message =  " + message);

                            //未登录时跳转注册页
                            if (!PreferenceUtils.isLogin()) {
                                Intent intent = new Intent(ElephantApp.getInstance().getApplicationContext(), ActivityUserRegister.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ElephantApp.getInstance().startActivity(intent);
                            }else{
                                ActivityManager.startFragment(ElephantApp.getInstance().getApplicationContext(), "\u6d88\u606f");
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Null until onCreate runs.
     */
    private static DemoHandler handler;

    public static void sendMessage(Message msg) {
        // Relies on onCreate having created the handler, otherwise the static field is still null.
        handler.sendMessage(msg);
    }


    public static void receiveMesagePlayAudio() {
        try {
            // Any failure, including a missing asset, is only logged. The player is started and
            // not kept; it releases itself when the sound ends.
            AssetFileDescriptor afd = instance.getAssets().openFd("ding.mp3");
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            // prepare loads the asset synchronously before start, so playback begins at once.
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a dialog that Back cannot dismiss, on the activity the tracker reports as current.
     * Confirming routes the same way a background push does: to registration when logged out,
     * otherwise to the message fragment. The other button just cancels.
     */
    public void toPopDailog(final String message, String title) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ElephantApp.getInstance().getCurrentActivity());
        builder.setMessage(message)
                .setCancelable(false) // 设置是否可以通过点击Back键取消
                .setPositiveButton("\u7acb\u5373\u524d\u5f80",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //未登录时跳转注册页
                        if (!PreferenceUtils.isLogin()) {
                            Intent intent = new Intent(getApplicationContext(), ActivityUserRegister.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else{
                            ActivityManager.startFragment(getApplicationContext(), "\u6d88\u606f");
                        }
                   }
                                }
                          )
                .setNegativeButton("\u7a0d\u540e",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                                }
                        )
                 .setTitle(title);
        android.app.AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Used by DemoHandler with desc as message and title as title. It shows the dialog only when a
     * current activity exists and is still open.
     */
    private void toCommonDailog(String message, String title) {
        Activity context = ElephantApp.getInstance().getCurrentActivity();
        Log.i("ElephantApp", "toCommonDailog context : " + context);
        // The instanceof test is only a null check. isFinishing keeps the dialog off an activity that
        // is closing.
        if (context instanceof Activity) {
            if (!context.isFinishing()) {
                       new CommomDialog(context, R.style.dialoghzb, message, new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // Both buttons dismiss the dialog, and only confirm also
                                // navigates: to registration when logged out, otherwise to the
                                // message fragment.
                                if (confirm) {
                                    dialog.dismiss();
                                    //未登录时跳转注册页
                                    if (!PreferenceUtils.isLogin()) {
                                        Intent intent = new Intent(getApplicationContext(), ActivityUserRegister.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        ActivityManager.startFragment(getApplicationContext(), "\u6d88\u606f");
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setPositiveButton("\u7acb\u5373\u524d\u5f80").setNegativeButton("\u7a0d\u540e").setTitle(title).show();

            }
        }
    }

}
