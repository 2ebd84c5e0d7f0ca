package com.ixlatro.hbsc.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ixlatro.hbsc.utils.ShareUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen. Started by WeChat with an answer, it hands the answer over and closes;
 * started by the app with SHARE_TITLE, SHARE_CONTENT and SHARE_IMG (the link), it shares that
 * page to a WeChat chat and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, null);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
        if (!mApi.handleIntent(getIntent(), this)) {
            ShareUtil.shareWx(this, mApi, getIntent().getStringExtra("SHARE_IMG"),
                    getIntent().getStringExtra("SHARE_TITLE"), getIntent().getStringExtra("SHARE_CONTENT"));
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
