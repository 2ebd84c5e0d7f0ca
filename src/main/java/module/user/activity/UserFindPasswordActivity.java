/*
 * Hosts two password-recovery views in one layout, one by phone code and one by mail, and switches
 * between them with two tab buttons by toggling their visibility. Each view receives this activity
 * through bindData before the tabs are wired. The views carry out the recovery themselves.
 */
package module.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixlatro.hbsc.R;

import module.user.view.UserFindPasswordByEmailView;
import module.user.view.UserFindPasswordByPhoneView;

/**
 * 找回密码: by a code sent to the phone, or by a mail; the tabs switch between the two.
 */
public class UserFindPasswordActivity extends Activity implements View.OnClickListener {
    private View mPhoneView, mEmailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_password);
        UserFindPasswordByPhoneView phone = (UserFindPasswordByPhoneView) findViewById(R.id.find_password_phone_view);
        UserFindPasswordByEmailView email = (UserFindPasswordByEmailView) findViewById(R.id.find_password_email_view);
        // Both views are bound up front, so switching tabs only hides a view and keeps what was
        // typed in it.
        phone.bindData(this);
        email.bindData(this);
        mPhoneView = phone;
        mEmailView = email;
        findViewById(R.id.find_password_back).setOnClickListener(this);
        findViewById(R.id.find_password_by_phone).setOnClickListener(this);
        findViewById(R.id.find_password_by_email).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password_back:
                finish();
                break;
            // After either tab is tapped, exactly one of the two views is visible.
            case R.id.find_password_by_phone:
                mPhoneView.setVisibility(View.VISIBLE);
                mEmailView.setVisibility(View.GONE);
                break;
            case R.id.find_password_by_email:
                mPhoneView.setVisibility(View.GONE);
                mEmailView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
