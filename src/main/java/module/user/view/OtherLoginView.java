/*
 * Offers third-party sign-in through WeChat, Weibo and QQ on a login screen, and turns each
 * vendor's authorization result into a call to UserAuthSocialModel.authLogin. onFinishInflate
 * wires the three buttons. bindData must then run before any click, because it creates the WeChat,
 * Weibo and QQ clients and hides the entries that are disabled or have no installed client. The
 * hosting activity must forward onActivityResult to activityResult so Weibo and QQ results reach
 * their listeners. A WeChat code passed to event is exchanged for an access token, and
 * OnHttpResponse handles both that exchange and the final sign-in reply.
 */
package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import module.user.activity.CompleteInformationActivity;
import module.user.activity.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_library.weibo.AccessTokenKeeper;

import brarilia.model.UserAuthSocialModel;
import brarilia.model.WXLoginModel;
import brarilia.protocol.ENUM_SOCIAL_VENDOR;
import brarilia.protocol.EcAuthSocialApi;
import brarilia.protocol.EcWxloginApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.ToastView;

public class OtherLoginView extends LinearLayout implements View.OnClickListener,IWXAPIEventHandler, HttpApiResponse
{
	private Context mContext;
	private View mWechat,mWebo,mQq;
	private SharedPreferences shared;
	protected SharedPreferences.Editor editor;
	private Intent mIntent ;
	private MyProgressDialog mProDialog;
	private IWXAPI mWeixinAPI;
	private Tencent mTencent;
	/**
	 * When true, a successful sign-in also posts an EventBus message with what 10001, before the
	 * 10009 message that is always posted.
	 */
	private boolean mIsClear = false;
	private WXLoginModel mWXLoginModel;
	private String mCode;
	private UserAuthSocialModel mUserAuthModel;
	private LinearLayout mWechat_ll,mWebo_ll,mQq_ll;
	private TextView mWechat_title;
	/**
	 * Deep link opened after a successful sign-in, but only when it is non-empty.
	 */
	private String mLink;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;

	public OtherLoginView(Context context)
	{
		super(context);
		mContext = context;
	}

	public OtherLoginView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		mContext = context;
	}

	public OtherLoginView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs,defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		init();
	}
	/**
	 * The context must be an Activity, because the SsoHandler, the QQ login and the finish call
	 * after sign-in all cast it. Handing the intent to the WeChat API here lets a WeChat callback
	 * carried by the launching intent reach this handler.
	 */
	public void bindData(Intent intent, boolean isClear, String link, UserLoginActivity userLoginActivity)
	{
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		editor=shared.edit();

		mIntent = intent;
		mIsClear = isClear ;
		mLink = link;
		mWeixinAPI = WXAPIFactory.createWXAPI(mContext, AppDataCenter.getInstance().getWeChatAppId(), true);
		mWeixinAPI.registerApp(AppDataCenter.getInstance().getWeChatAppId());
		mWeixinAPI.handleIntent(mIntent, this);

		mAuthInfo = new AuthInfo(mContext, AppDataCenter.getInstance().getWeiboAppId(), "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,"+
				"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
				"follow_app_official_microblog," + "invitation_write");

		// authorizeCallBack in activityResult uses this handler to finish a Weibo login, so it has
		// to exist before the user taps Weibo.
		mSsoHandler = new SsoHandler((Activity)mContext, mAuthInfo);

		mTencent = Tencent.createInstance(AppDataCenter.getInstance().getQQAppId(),mContext);

		// Hide the entries whose sign-in is disabled
		if(!AppDataCenter.getInstance().isWeChatSigninEnable())
		{
			mWechat_ll.setVisibility(View.GONE);
		}
		if(!AppDataCenter.getInstance().isWeibosigninEnable())
		{
			mWebo_ll.setVisibility(View.GONE);
		}
		if(!AppDataCenter.getInstance().isQQSigninEnable())
		{
			mQq_ll.setVisibility(View.GONE);
		}
		
		// Hide the entries whose client app is not installed
		if(!mWeixinAPI.isWXAppInstalled())
		{
			mWechat_ll.setVisibility(View.GONE);
		}
		if(!mSsoHandler.isWeiboAppInstalled())
		{
			mWebo_ll.setVisibility(View.GONE);
		}
		if(!isQQClientAvailable(mContext))
		{
			mQq_ll.setVisibility(View.GONE);
		}
		// No client installed at all: hide the whole third-party login area
		if((!mWeixinAPI.isWXAppInstalled()) && (!mSsoHandler.isWeiboAppInstalled()) && (!isQQClientAvailable(mContext)))
		{
			userLoginActivity.setOtherLoginViewGone();
		}
		

	}
	/**
	 * Checks whether the QQ client is installed.
	 *
	 * @param context
	 * @return true if installed
	 */
	public static boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs from onFinishInflate, after the children exist. It also creates both models, so they
	 * are ready before bindData or any network reply.
	 */
	private void init() {
		mWechat_ll = (LinearLayout) findViewById(R.id.user_login_wechat_ll);
		mWechat = findViewById(R.id.user_login_wechat);
		mWechat_title = (TextView) findViewById(R.id.user_login_wechat_title);
		mWebo_ll = (LinearLayout) findViewById(R.id.user_login_webo_ll);
		mWebo = findViewById(R.id.user_login_webo);
		mQq_ll = (LinearLayout) findViewById(R.id.user_login_qq_ll);
		
		mQq = findViewById(R.id.user_login_qq);
		mProDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.pending_login));

		mWechat.setOnClickListener(this);
		mWebo.setOnClickListener(this);
		mQq.setOnClickListener(this);

		mWXLoginModel = new WXLoginModel(mContext);

		mUserAuthModel = new UserAuthSocialModel(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.user_login_wechat:
			// Installation is checked again at click time, because the client may have been
			// removed after bindData hid or showed the entry.
			if(mWeixinAPI.isWXAppInstalled())
			{
				weixinLogin();
			}else
			{
				ToastUtil.toastShow(mContext, R.string.not_weixin);
			}

			break;
		case R.id.user_login_webo:
			if(!mSsoHandler.isWeiboAppInstalled()){
				ToastView toastView = new ToastView(mContext, R.string.not_weibo);
				toastView.setGravity(Gravity.CENTER, 0, 0);
				toastView.show();   
			}else{
				// The Weibo client returns through activityResult, then
				// mSsoHandler.authorizeCallBack, and finally AuthListener.
				mSsoHandler.authorizeClientSso(new AuthListener());
			}
			break;
		case R.id.user_login_qq:
			qq_login();
			break;
		default:
			break;
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
			ToastUtil.toastShow(mContext,R.string.not_signin);
		}

		@Override
		public void onComplete(Bundle values) {
			// With a valid session, the token and uid go to authLogin under the WEIBO vendor
			// value, and the token is stored through AccessTokenKeeper after the request has been
			// started.
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken.isSessionValid()) {
				mUserAuthModel.authLogin(OtherLoginView.this, ENUM_SOCIAL_VENDOR.WEIBO.value(),
						accessToken.getToken(),  accessToken.getUid(), mProDialog.mDialog);
				AccessTokenKeeper.writeAccessToken(mContext, accessToken);
			} else {
				// Authorization failed; show the returned code if there is one
				String code = values.getString("code");
				String message = getResources().getString(R.string.authorization_failures);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				ToastUtil.toastShow(mContext, message);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastUtil.toastShow(mContext, R.string.not_weibo);
		}

	}
	

	/**
	 * For intents that reach the hosting activity later. It needs bindData first, because
	 * mWeixinAPI is only created there.
	 */
	public void WeixinhandleIntent(Intent intent)
	{
		mWeixinAPI.handleIntent(intent, this);
	}
	/**
	 * A Weibo result is routed only if bindData has created mSsoHandler. The QQ result goes to the
	 * listener that qq_login created most recently.
	 */
	public void activityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data); 
		}
		Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
	}

	private IUiListener iUiListener;
	/**
	 * Exchanges the WeChat authorization code for an access token with the app id and secret. The
	 * reply arrives in OnHttpResponse as an EcWxloginApi.
	 */
	public void event(String code)
	{
		mCode = code;
		AppDataCenter.getInstance().getWeChatAppId();
		AppDataCenter.getInstance().getWeChatAppSecret();
		
		mWXLoginModel.getAccessCode(this, AppDataCenter.getInstance().getWeChatAppId(), AppDataCenter.getInstance().getWeChatAppSecret(), mCode);
		
	}

	private void weixinLogin(){
		SendAuth.Req req = new SendAuth.Req();
		// Asks the WeChat client for user-info scope, with the app name string as the state value.
		req.scope = "snsapi_userinfo";
		req.state = mContext.getResources().getString(R.string.app_name);
		mWeixinAPI.sendReq(req);
	}
	
	private void qq_login()
	{
		// A new listener is built on each tap and kept in the field so that activityResult can
		// hand the QQ result to it.
		iUiListener = new IUiListener() {

			@Override
			public void onComplete(Object o) {
				// The result must hold access_token, expires_in and openid. If any key is missing,
				// getString throws, the exception is printed, and no sign-in request is sent.
				JSONObject values = (JSONObject)o ;
				try {
					String auth_token = values.getString("access_token");
					values.getString("expires_in");
					String auth_id = values.getString("openid");
					mUserAuthModel.authLogin(OtherLoginView.this, ENUM_SOCIAL_VENDOR.QQ.value(),auth_token, auth_id, mProDialog.mDialog);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(UiError uiError) {
			}

			@Override
			public void onCancel() {
				ToastUtil.toastShow(mContext, R.string.not_signin);
			}
		};
		mTencent.login((Activity)mContext, "all", iUiListener);
	}
	@Override
	public void OnHttpResponse(HttpApi api)
	{
		// An exact class comparison, so only the two listed API types are handled.
		if(api.getClass() == EcAuthSocialApi.class)
		{
			EcAuthSocialApi authApi = (EcAuthSocialApi)api;
			ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.login_success));
			// Order on success: toast, optional 10001 message, 10009 message, finish the activity,
			// open the deep link if one was given, then start CompleteInformationActivity when the
			// user's profile is not complete.
			if(mIsClear)
			{
				Message msg = new Message();
				msg.what = 10001;
				EventBus.getDefault().post(msg);
			}
			Message msg = new Message();
			msg.what = 10009;
			EventBus.getDefault().post(msg);
			((Activity)mContext).finish();
			if(!TextUtils.isEmpty(mLink))
			{
				DeepLinkingUtils.showDeepLinking(mContext, mLink);
			}
			if(!authApi.response.user.is_completed)
			{
				mContext.startActivity(new Intent(mContext, CompleteInformationActivity.class));
			}
		}else if(api.getClass() == EcWxloginApi.class)
			{
				// mJson is read from the model that the token exchange filled. When it is null,
				// nothing happens.
				JSONObject json = mWXLoginModel.mJson ;
			if(json != null)
			{
				try {
					String auth_token = json.getString("access_token");
					json.getString("expires_in");
					// unionid may be absent; fall back to openid then
					String unionid = json.optString("unionid");
					if(!TextUtils.isEmpty(unionid))
					{
						mUserAuthModel.authLogin(this, ENUM_SOCIAL_VENDOR.WEIXIN.value(),auth_token, unionid, mProDialog.mDialog);
					}else
					{
						String auth_id = json.getString("openid");
						mUserAuthModel.authLogin(this, ENUM_SOCIAL_VENDOR.WEIXIN.value(),auth_token, auth_id, mProDialog.mDialog);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * WeChat requests and responses delivered through handleIntent are received here but not acted
	 * on.
	 */
	@Override
	public void onReq(BaseReq req) {

	}
	@Override
	public void onResp(BaseResp resp) {

	}
}
