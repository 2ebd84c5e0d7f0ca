/*
 * Shows the outcome of password recovery, with the text chosen by the "find_type" extra, and
 * closes when OK is tapped.
 */
package module.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

/**
 * The password was reset (find_type 1, by phone) or a reset mail went to email_address
 * (find_type 2).
 */
public class UserFindPwdSuccess extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_success);
        TextView tips = (TextView) findViewById(R.id.find_pwd_success_tips);
        // A missing find_type defaults to 1, so only an explicit 2 shows the mail text, with the
        // "email_address" extra formatted into find_pwd_email_sent.
        if (getIntent().getIntExtra("find_type", 1) == 2) {
            tips.setText(getString(R.string.find_pwd_email_sent, getIntent().getStringExtra("email_address")));
        } else {
            tips.setText(R.string.find_pwd_phone_success);
        }
        findViewById(R.id.find_pwd_success_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button registers this listener, so any click ends the screen.
        finish();
    }
}
