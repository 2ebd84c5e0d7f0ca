/*
 * Hosts the home screen and drives the app's background services. onCreate sets up performance
 * monitoring with the saved user, requests config, and registers LeanCloud push if its app id is
 * ready. It also starts a 30-minute timer, registers on EventBus, starts Getui push and tries an
 * auto login. Network replies come back through OnHttpResponse: the config reply starts crash
 * collection and theme updates and, if still missing, LeanCloud, while the site reply can close
 * this screen. Integer codes posted on EventBus reach onEvent, which opens theme dialogs, routes
 * scan results to deep links and logs clicks. onDestroy stops the timer and leaves both buses.
 */
package module.home.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import appcore.api.config.EcConfigGetApi;
import appcore.api.theme.THEMEDATA;
import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;
import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.service.DownloadService;

import bootstrap.appContainer.ElephantApp;
import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.blueware.agent.android.PerformanceConfiguration;
import com.igexin.sdk.PushManager;
import com.oneapm.agent.android.OneApmAgent;
import com.oneapm.agent.android.core.utils.ContextConfig;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.adapter.UserStatus;
import com.ixlatro.hbsc.getui.GetuiIntentService;
import com.ixlatro.hbsc.getui.GetuiPushService;
import com.ixlatro.hbsc.utils.PreferenceUtils;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import foundation.activeandroid.util.Log;
import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import module.home.view.UpdateDialog;
import module.message.activity.MessageListActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.ConfigInfoModel;
import brarilia.model.PushUpdateModel;
import brarilia.model.SiteModel;
import brarilia.model.ThemeModel;
import brarilia.protocol.EcSiteGetApi;
import brarilia.protocol.USER;

import uikit.component.ToastUtil;

public class MainActivity extends FragmentActivity implements
		HttpApiResponse {
	/**
	 * True during the three seconds after a first back press; a second press inside that window
	 * finishes the activity.
	 */
	private boolean mIsExit = false;
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEditor;

	private ConfigInfoModel mConfigInfoModel;
	private HeartTimerTask mHeartTimerTask;
	/**
	 * Code the timer task sends to MyHandler, which then restarts DownloadService.
	 */
	public static int CHECK_THEME_MESSAGE = 1;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, used both as the timer's first delay and as its period.
	 */
	private static int TIME = 30 * 60 * 1000;// 每30分钟检测一次
	public static int BACK_KEY_EXIT_MESSAGE = 2;
	private Timer mTimer;
	private ThemeModel mTheme;
	private SiteModel mSiteModel;
	private Handler mHandler;
	/**
	 * onStop clears this only when the app has left the foreground; onResume uses the change back
	 * to true to drop a preview theme.
	 */
	private boolean mIsActive = true;
	private PushUpdateModel mPushUdateModel;
	public static final String ONE_APM_APP_ID_NAME = "ONE_APM_APP_ID_NAME";
	/**
	 * Action of an intent from a tapped push notification; its CUSTOM_CONTENT extra carries the
	 * deep-link text.
	 */
	public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
	public static final String CUSTOM_CONTENT = "CustomContent";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		// A push tap that starts this activity is handled here; taps that reach an existing
		// instance come through onNewIntent.
		if (getIntent() != null) {
			handleIntent(getIntent());
		}

		// 推送统计
		AVAnalytics.trackAppOpened(getIntent());

		// 获取share_preference
		mShared = getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
		mEditor = mShared.edit();
		
		// The config stays empty unless a saved user exists; then the user's fields go in as extra
		// data and the user id as the search value.
		ContextConfig config = new ContextConfig();
		
		if (!TextUtils.isEmpty(SESSION.getInstance().getUserInfo())) {
			USER user = new USER();

			// Malformed stored JSON is only printed, so the map below is then filled from a USER
			// that fromJson did not populate.
			try {
				user.fromJson(new JSONObject(SESSION.getInstance()
						.getUserInfo()));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Map<String, Object> extraMap = new HashMap<String, Object>();
			String userId = user.id;
			// 用户信息作为附加数据，userId 作为搜索值
			extraMap.put("userId", userId);
			extraMap.put("userName", user.username);
			extraMap.put("age", user.age);
			extraMap.put("gender", "" + user.gender);
			extraMap.put("email",user.email);
			extraMap.put("mobile", user.mobile);
			extraMap.put("joined_at", user.joined_at);

			config.setSearchValue(userId);
			config.setExtra(extraMap);
		}
		// The token is the manifest meta-data under ONE_APM_APP_ID_NAME, read through getMetaData,
		// which yields null when that key is absent.
		OneApmAgent.init(getApplicationContext()).setContextConfig(config)
				.setToken((String) getMetaData(this, ONE_APM_APP_ID_NAME))
				.start();
		PerformanceConfiguration.getInstance().setEnableFps(true);
		
		// 获取配置信息
		mConfigInfoModel = new ConfigInfoModel(this);
		// The reply arrives in OnHttpResponse as an EcConfigGetApi.
		mConfigInfoModel.getConfigInfo(this);
		
		//更新push
		mPushUdateModel = new PushUpdateModel(this);
		
		// When the LeanCloud app id is still null here, OnHttpResponse runs this same block once
		// config has arrived. The default callback and the "public" channel both open this
		// activity, and the installation's object id is stored in USER_DATA as "object_id".
		if(AVOSCloud.applicationId != null) {
	        PushService.setDefaultPushCallback(this, MainActivity.class);
	        PushService.subscribe(this, "public", MainActivity.class);
	        String objectId = AVInstallation.getCurrentInstallation().getObjectId();
			mEditor.putString("object_id", objectId);
			mEditor.commit();
			
			// When the first background save completes, with or without an error, the installation
			// is saved a second time.
			AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
	        	@Override
			public void done(AVException e) {
	        		AVInstallation.getCurrentInstallation().saveInBackground();
	         	}
	        });
			// 更新push
			mPushUdateModel.pushUpade(MainActivity.this);
		}
		
		// 获取主题信息
		mTheme = new ThemeModel(this);
		// 获取网站信息
		mSiteModel = new SiteModel(this);
		// startTimer also creates mHandler, which both onKeyDown and the timer task send messages
		// to.
		startTimer();
		
		// The isregister check keeps this instance from being registered on the bus twice.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
		
        //个推
        // init sdk
        PreferenceUtils.init(this);
        WebServiceManager.initManager(this);
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
        // autoLogin reads PreferenceUtils and calls WebServiceManager, so it runs after both are
        // initialised above.
        autoLogin();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent keeps getIntent in step with the latest intent, since a running instance
		// receives later push taps here.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Only push-click intents are acted on. A missing or empty CustomContent opens the message
	 * list; any other text goes to deep linking. Example: content "" leads to MessageListActivity.
	 */
	private void handleIntent(Intent intent) {
		String action = intent.getAction();
		if (ACTION_PUSHCLICK.equals(action)) {
			String content = intent.getStringExtra(CUSTOM_CONTENT);
			if (content != null) {
				if (content.length() == 0) {
					startActivity(new Intent(this, MessageListActivity.class));
				} else {
					DeepLinkingUtils
							.showDeepLinking(MainActivity.this, content);
				}
			}else{
				startActivity(new Intent(this, MessageListActivity.class));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Site status is fetched again on every resume, so a closed site is noticed after the user
		// returns.
		mSiteModel.getSite(this);
		if (!mIsActive) {
			mIsActive = true;
			// Coming back after the app was in the background discards a theme preview and posts
			// code 10046 on EventBus.
			if (ThemeCenter.getInstance().getIsPreviewTheme()) {
				ThemeCenter.getInstance().clearPreviewTheme();
				Message msg = new Message();
				msg.what = 10046;
				EventBus.getDefault().post(msg);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a back press at 0 s shows the toast and queues the reset for 3 s; a press
			// at 2 s finishes; a press at 4 s finds the flag reset and shows the toast again.
			if (!mIsExit) {
				mIsExit = true;
				ToastUtil.toastShow(getApplicationContext(),
						getString(R.string.press_and_exit));
				mHandler.sendEmptyMessageDelayed(BACK_KEY_EXIT_MESSAGE, 3000);
			} else {
				finish();
				return true ;
			}
			return true ;
		}
		// Other keys, such as volume, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Matching compares exact classes, so a subclass of either API falls through both
		// branches.
		if (api.getClass() == EcConfigGetApi.class) {
			
			// 初始化崩溃收集
			ElephantApp.getInstance().initCrash();
			// The theme list comes with config: new themes are stored and their files queued.
			mTheme.themeUpdate(this);
			
			// When LeanCloud had no app id during onCreate, initAVOSCloud is called here after
			// config, followed by the same push registration and object-id storage.
			if(AVOSCloud.applicationId == null) {
				// 初始化leancloud
				ElephantApp.getInstance().initAVOSCloud();
				if(AVOSCloud.applicationId != null) {
			        PushService.setDefaultPushCallback(this, MainActivity.class);
			        PushService.subscribe(this, "public", MainActivity.class);
			        String objectId = AVInstallation.getCurrentInstallation().getObjectId();
					mEditor.putString("object_id", objectId);
					mEditor.commit();
					
					AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
			        	@Override
					public void done(AVException e) {
			        		AVInstallation.getCurrentInstallation().saveInBackground();
			         	}
			        });
					// 更新push
					mPushUdateModel.pushUpade(MainActivity.this);
				}
			}

		} else if(api.getClass() == EcSiteGetApi.class) {
			EcSiteGetApi siteApi = (EcSiteGetApi)api;
			// A missing site_info leaves the app running; only a site_info whose opening is false
			// leads away. The activity finishes and AppOutActivity receives the site_info as an
			// extra.
			if(siteApi.response.site_info != null){
				if(!siteApi.response.site_info.opening) {
					finish();
					Intent intent = new Intent(this, AppOutActivity.class);
					intent.putExtra("site_info",siteApi.response.site_info);
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
			
		}

	}

	/**
	 * Builds an update prompt titled with the new-version string, " v" and the version name. The
	 * positive button opens url in a VIEW intent; the negative one only dismisses.
	 */
	public void showUpDateDialog(final String version_name,
			final String release_note, final String url) {

		String titleStr = getResources().getString(R.string.find_new_version)
				+ " v" + version_name;

		final UpdateDialog updateDialog = new UpdateDialog(this, titleStr,
				release_note);
		updateDialog.show();
		updateDialog.negative.setText(getResources().getString(
				R.string.later_on));
		updateDialog.positive.setText(getResources().getString(
				R.string.now_update));

		updateDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				startActivity(intent);
				updateDialog.dismiss();
			}
		});

		updateDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
			}
		});

		// 上次提示版本窗口后，记录当前时间
		mEditor.putLong("last_check_version_time", System.currentTimeMillis());
		// The time is stored in USER_DATA as soon as the prompt is shown, whichever button the
		// user picks.
		mEditor.commit();
	}

	/**
	 * Runs on the Timer's own thread, so it only hands CHECK_THEME_MESSAGE to mHandler instead of
	 * touching the service itself.
	 */
	private class HeartTimerTask extends TimerTask {
		public void run() {
			mHandler.sendEmptyMessage(CHECK_THEME_MESSAGE);
		}
	}

	private void startTimer() {
		mTimer = new Timer();
		if (mHeartTimerTask != null) {
			mHeartTimerTask.cancel();
		}
		mHeartTimerTask = new HeartTimerTask();
		// Example: with TIME = 1,800,000 ms the task first fires 30 minutes after onCreate and
		// then every 30 minutes until onDestroy cancels it.
		mTimer.schedule(mHeartTimerTask, TIME, TIME);
		// Created right after scheduling. The first run is 30 minutes away, so mHandler is set
		// before the task uses it, and building it in onCreate binds it to the main thread's
		// looper.
		mHandler = new MyHandler(this);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// REQUEST_SCAN with RESULT_OK carries a scan result. It comes back through the event bus
		// as 10047 and reaches handleScanResult.
		if (requestCode == DeepLinkingUtils.REQUEST_SCAN && resultCode == RESULT_OK) {
			// 条码返回
			String result = data.getStringExtra("scanResult");
			Message msg = new Message();
			msg.what = 10047;
			msg.obj = result;
			EventBus.getDefault().post(msg);
		}
	}

	/**
	 * Holds the activity only weakly; the service restart is skipped once the activity has been
	 * collected.
	 */
	private class MyHandler extends Handler {
		// 定义对Activity的弱引用
		private WeakReference<MainActivity> activityReference;

		private MyHandler(MainActivity mainActivity) {
			activityReference = new WeakReference<MainActivity>(
					mainActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity activity = activityReference.get();
			if (msg.what == CHECK_THEME_MESSAGE) {
				if (activity != null) {

					// Stopping before starting makes the service start afresh each period.
					// Anything startService throws is swallowed, leaving the next tick to try
					// again.
					Intent service = new Intent(getBaseContext(),
							DownloadService.class);
					stopService(service);
					try {
						startService(service);
					} catch (Throwable e) {
					}
				}
			} else if (msg.what == BACK_KEY_EXIT_MESSAGE) {
				// Ends the three-second double-press window opened in onKeyDown.
				mIsExit = false;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isAppOnForeground has a side effect: when the app is not in the foreground, it requests
		// config again.
		if (!isAppOnForeground())
			mIsActive = false;
	}

	/**
	 * Looks for this package's process among the running processes with foreground importance. A
	 * null process list returns false without a refresh; a miss calls getConfigInfo, whose reply
	 * runs the config branch of OnHttpResponse again.
	 */
	private boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		// 不在前台时重新获取配置信息
		mConfigInfoModel.getConfigInfo(this);
		
		return false;
	}

	/**
	 * Every event posted on this bus is cast to Message, so posting any other type throws here.
	 * The what code picks the action, and codes not listed are ignored.
	 */
	public void onEvent(Object msgEvent) {

		Message msg = (Message) msgEvent;
		if (msg.what == 10052) {
			// Joining the download bus lets the 2037 and 2038 download results reach this method;
			// both of those branches leave that bus again.
			if (!DownloadEventbus.getDownloadEvent().isregister(this)) {
				DownloadEventbus.getDownloadEvent().register(this);
			}
		} else if (msg.what == 2029) {
			// 不处理
		} else if (msg.what == 2016) {
			// 下载主题
			Intent intent = new Intent(this, DownloadingThemeDialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (msg.what == 2033 || msg.what == 2032) {
			// 不处理
		} else if (msg.what == 2037) {
			// 主题下载完毕
			changeThemeDialog((THEMEDATA) msg.obj);
			// 解除下载事件注册
			if (DownloadEventbus.getDownloadEvent().isregister(this)) {
				DownloadEventbus.getDownloadEvent().unregister(this);
			}
		} else if (msg.what == 2038) {
			// 解除下载事件注册
			if (DownloadEventbus.getDownloadEvent().isregister(this)) {
				DownloadEventbus.getDownloadEvent().unregister(this);
			}
			// The download that a preview asked for failed (obj: its url): offer to try again.
			Intent intent = new Intent(this, DownloadThemeTryAgainDialogActivity.class);
			intent.putExtra(DownloadThemeTryAgainDialogActivity.IS_URL, true);
			intent.putExtra(DownloadThemeTryAgainDialogActivity.URL_OR_ID, (String) msg.obj);
			startActivity(intent);
		} else if (msg.what == 10047) {

			handleScanResult((String) msg.obj);
			
		} else if(msg.what == 20001) {
			LeancloudUtil.onEvent(this,"/index","click/cardgroup");
		} else if(msg.what == 20002) {
			LeancloudUtil.onEvent(this,"/index","click/card");
		}
	}

	/**
	 * The URI parse only validates; the original string is what gets passed on. Example: "a b"
	 * holds an illegal space, so URISyntaxException is printed and nothing opens. A null or empty
	 * result returns at once.
	 */
	public void handleScanResult(String url) {
		
		if (TextUtils.isEmpty(url)) {
			return;
		}
		URI uri = null;

		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		if (uri != null) {
			DeepLinkingUtils.showDeepLinking(MainActivity.this, url);
		}

	}

	private void changeThemeDialog(THEMEDATA themedata) {
		// The dialog's intent carries no extras, so the downloaded theme reaches it only as
		// ThemeCenter's next preview theme.
		ThemeCenter.getInstance().setNextPreviewTheme(themedata);
		
		Intent intent = new Intent(this, ChangeThemeDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The task is cancelled and cleared before the timer, so no further CHECK_THEME_MESSAGE is
		// queued after destruction.
		if (mTimer != null) {
			if (mHeartTimerTask != null) {
				mHeartTimerTask.cancel();
				mHeartTimerTask = null;
			}
			mTimer.cancel();
		}

		if (DownloadEventbus.getDownloadEvent().isregister(this)) {
			DownloadEventbus.getDownloadEvent().unregister(this);
		}

		// 反注册
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Reads a value from this app's manifest meta-data and casts it unchecked to the caller's
	 * type. A missing bundle or key, or a failed lookup, gives null, and a wrong expected type
	 * surfaces as ClassCastException at the caller.
	 */
	public static <T> T getMetaData(Context ctx, String key) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			if (null != bundle) {
				return (T) bundle.get(key);
			}
		} catch (Exception e) {
			Log.w("Couldn't find meta-data: " + key);
		}
		return null;
	}
	
	  private void autoLogin() {
			// Without the auto-login setting the login flag is forced false, so an earlier
			// logged-in state does not survive a restart.
			if (!PreferenceUtils.isAutoLogin()) {
				PreferenceUtils.setLogin(false);
			} else {
				String name = PreferenceUtils.getUserName();
				String password = PreferenceUtils.getpassword();
				WebServiceManager.getInstance().userLogin(name, password,
						new WebServiceManager.HttpCallback() {

							@Override
							public void onResonse(final boolean isSuccess,
									final String ret) {
								if (isSuccess) {
									android.util.Log.d("httplog", " loging result received");
									JSONObject object;
									try {
										object = new JSONObject(ret);
										// The reply must hold datas.user, datas.token and
										// datas.levelRate. Each getString field is required: one
										// missing key throws JSONException, the error is logged
										// and setLogin(true) is never reached, though setters that
										// already ran keep their values. Fields read with
										// optString or optInt fall back to "" or 0.
										JSONObject useObject = object.getJSONObject("datas")
												.getJSONObject("user");
										String token = object.getJSONObject("datas").getString(
												"token");

										UserStatus mUserStatus = UserStatus.user();
										mUserStatus.setLevelRate(object.getJSONObject("datas")
												.getString("levelRate"));
										mUserStatus.setUid(useObject.getInt("uid"));
										mUserStatus.setNickName(useObject
												.getString("nickName"));
										mUserStatus.setAdCode(useObject.getString("adCode"));
										mUserStatus.setTotalMoney(useObject
												.getString("totalMoney"));
										mUserStatus.setTotalCrash(useObject
												.getString("totalCrash"));
										mUserStatus.setCrashIng(useObject.getString("crashIng"));
										mUserStatus.setTotalProfit(useObject
												.getString("totalProfit"));
										mUserStatus.setBalance(useObject.getString("balance"));
										mUserStatus.setBankCard(useObject.getString("bankCard"));
										mUserStatus.setBankName(useObject.getString("bankName"));
										mUserStatus.setIco(useObject.getString("ico"));
										mUserStatus.setSex(useObject.getString("sex"));
										mUserStatus.setBirthday(useObject.getString("birthday"));
										mUserStatus.setBidMoney(useObject.getString("bidMoney"));
										mUserStatus.setNoRechargeBalance(useObject
												.getString("noRechargeBalance"));
										mUserStatus.setNoBidMoney(useObject
												.getString("noBidMoney"));
										mUserStatus.setMobile(useObject.getString("mobile"));
										mUserStatus.setLevelName(useObject.getString("levelName"));
										mUserStatus.setUserNo(useObject.getString("userNo"));
										mUserStatus.setToken(token);
										
										mUserStatus.setNoRechargeCode(useObject.optString("noRechargeCode"));
										mUserStatus.setMutualBalance(useObject.getString("mutualBalance"));
										mUserStatus.setRechargeBalance(useObject.optString("rechargeBalance"));
										mUserStatus.setTotalRecharge(useObject.optString("totalRecharge"));
										mUserStatus.setMaxRecharge(useObject.optString("maxRecharge"));
										mUserStatus.setType(useObject.optInt("type"));
										mUserStatus.setShareUrl(useObject.optString("shareUrl"));

										// The same token is kept both in UserStatus and in
										// WebServiceManager.
										WebServiceManager.getInstance().setToken(token);
										PreferenceUtils.setLogin(true);
										
										// 通知用户数据已改变
										Intent intent = new Intent("hzb.dataChanged");
										intent.putExtra("message", "this message is from subActivity");
										// Receivers registered with LocalBroadcastManager for
										// "hzb.dataChanged" learn that the user data was refreshed
										// by this login.
										LocalBroadcastManager.getInstance(getApplicationContext())
											.sendBroadcast(intent);

									} catch (JSONException e) {
										e.printStackTrace();
										android.util.Log.d("httplog", "response error", e);
									}

								} else {
									// A failed request marks the user as logged out.
									PreferenceUtils.setLogin(false);

								}
							}
						});
			}

		}
}
