package com.ixlatro.hbsc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.utils.ShareUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import appcore.model.AppDataCenter;

import foundation.eventbus.EventBus;

import uikit.component.ToastUtil;

/**
 * WeChat's callback screen, also the share screen: started with SHARE_TITLE, SHARE_CONTENT,
 * SHARE_IMG and SHARE_URL it shares the page link to WeChat; WeChat's answer comes back here. A
 * granted sign-in hands its code on to the sign-in screen (Message WX_CODE, obj = the code).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/** Message.what of the WeChat sign-in code (UserLoginActivity's WX_CODE). */
	public static final int WX_CODE = 10062;
	private IWXAPI mWeixinAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWeixinAPI = WXAPIFactory.createWXAPI(this, AppDataCenter.getInstance().getWeChatAppId(), true);
		mWeixinAPI.registerApp(AppDataCenter.getInstance().getWeChatAppId());
		if (!mWeixinAPI.handleIntent(getIntent(), this) && getIntent().hasExtra("SHARE_TITLE")) {
			ShareUtil.shareWx(this, mWeixinAPI, getIntent().getStringExtra("SHARE_URL"),
					getIntent().getStringExtra("SHARE_TITLE"), getIntent().getStringExtra("SHARE_CONTENT"));
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mWeixinAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Message msg = new Message();
			msg.what = WX_CODE;
			msg.obj = ((SendAuth.Resp) resp).code;
			EventBus.getDefault().post(msg);
		} else if (resp instanceof SendMessageToWX.Resp) {
			ToastUtil.toastShow(this, resp.errCode == BaseResp.ErrCode.ERR_OK ? R.string.share_success : R.string.share_cancel);
		}
	}
}
