/*
 * Sign-in screen whose work is done by OtherLoginView. The activity passes it the intent extras
 * and forwards three inputs to it: new intents, results of started activities, and WeChat sign-in
 * codes that arrive as EventBus messages. It registers with the bus in onCreate and unregisters in
 * onDestroy, so codes reach it only while it exists. Back closes it with a slide-down animation,
 * and the find-password link opens UserFindPasswordActivity.
 */
package module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;

import module.user.view.OtherLoginView;

/**
 * Shop sign-in screen: the third-party sign-in (OtherLoginView). Extras: needLogin, isClear (post
 * 10001 after signing in), link (opened after signing in).
 */
public class UserLoginActivity extends Activity implements View.OnClickListener {
    /** Message.what of the WeChat sign-in code that WXEntryActivity hands on (obj = the code). */
    public static final int WX_CODE = 10062;

    /**
     * Defaults to true when the "needLogin" extra is missing.
     */
    protected boolean mNeedLogin;
    private OtherLoginView mOtherLoginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        mNeedLogin = getIntent().getBooleanExtra("needLogin", true);
        findViewById(R.id.user_login_back).setOnClickListener(this);
        findViewById(R.id.user_login_find_password).setOnClickListener(this);
        mOtherLoginView = (OtherLoginView) findViewById(R.id.user_login_other);
        // When the extras are absent, "isClear" defaults to false and "link" is null.
        mOtherLoginView.bindData(getIntent(), getIntent().getBooleanExtra("isClear", false),
                getIntent().getStringExtra("link"), this);
        EventBus.getDefault().register(this);
    }

    /** Hides the third-party sign-in area. */
    public void setOtherLoginViewGone() {
        findViewById(R.id.user_login_other).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_back:
                finish();
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.user_login_find_password:
                startActivity(new Intent(this, UserFindPasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // started the activity.
        setIntent(intent);
        mOtherLoginView.WeixinhandleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mOtherLoginView.activityResult(requestCode, resultCode, data);
    }

    /**
     * Each event is treated as a Message, and only WX_CODE messages are passed on, with their obj
     * as the code string.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == WX_CODE) {
            mOtherLoginView.event((String) msg.obj);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
