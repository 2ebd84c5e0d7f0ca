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
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import appcore.model.AppDataCenter;

import foundation.eventbus.EventBus;

import module.tradecore.activity.PayListActivity;
import module.user.activity.UserLoginActivity;
import uikit.component.ToastUtil;

/**
 * WeChat's callback screen: a granted sign-in hands its code on to the sign-in screen
 * (UserLoginActivity.WX_CODE), then the screen closes. Started with SHARE_TITLE, SHARE_CONTENT,
 * SHARE_IMG and SHARE_URL it is also the share screen: it shares the page link to WeChat, whose
 * answer comes back here. A pay answer goes to the pay list as event PayListActivity.WX_PAY_RESULT.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mWeixinAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeixinAPI = WXAPIFactory.createWXAPI(this, AppDataCenter.getInstance().getWeChatAppId(), true);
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
            msg.what = UserLoginActivity.WX_CODE;
            msg.obj = ((SendAuth.Resp) resp).code;
            EventBus.getDefault().post(msg);
        } else if (resp instanceof PayResp) {
            Message msg = new Message();
            msg.what = PayListActivity.WX_PAY_RESULT;
            msg.arg1 = resp.errCode;
            EventBus.getDefault().post(msg);
        } else if (resp instanceof SendMessageToWX.Resp) {
            ToastUtil.toastShow(this, resp.errCode == BaseResp.ErrCode.ERR_OK ? R.string.share_success : R.string.share_cancel);
        }
    }
}
