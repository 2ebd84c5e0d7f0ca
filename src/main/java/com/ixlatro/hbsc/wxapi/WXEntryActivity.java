package com.ixlatro.hbsc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.ixlatro.hbsc.utils.ShareUtil;

import appcore.model.AppDataCenter;

import foundation.eventbus.EventBus;

import module.user.activity.UserLoginActivity;

/**
 * WeChat's callback screen: a granted sign-in hands its code on to the sign-in screen
 * (UserLoginActivity.WX_CODE), then the screen closes. Started by the app with SHARE_TITLE,
 * SHARE_CONTENT and SHARE_IMG (the link), it shares that page to a WeChat chat and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWeixinAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeixinAPI = WXAPIFactory.createWXAPI(this, AppDataCenter.getInstance().getWeChatAppId(), true);
        if (!mWeixinAPI.handleIntent(getIntent(), this)) {
            ShareUtil.shareWx(this, mWeixinAPI, getIntent().getStringExtra("SHARE_IMG"),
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
            msg.what = UserLoginActivity.WX_CODE;
            msg.obj = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(msg);
        }
    }
}
