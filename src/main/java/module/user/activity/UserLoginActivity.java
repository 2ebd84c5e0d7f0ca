package module.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixlatro.hbsc.R;

/**
 * Shop sign-in screen. For now it only shows its title and keeps the callers' extra needLogin.
 */
public class UserLoginActivity extends Activity {
    protected boolean mNeedLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        mNeedLogin = getIntent().getBooleanExtra("needLogin", true);
    }

    /** Hides the third-party sign-in area. */
    public void setOtherLoginViewGone() {
        findViewById(R.id.user_login_other).setVisibility(View.GONE);
    }
}
