/*
 * Shows the profile screen by adding a UserInfomationFragment into contentFrame when the activity
 * is first created.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.user.fragment.UserInfomationFragment;

import uikit.component.ActivityUtils;

/**
 * 个人资料: hosts UserInfomationFragment.
 */
public class UserInfomationActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment restored after recreation already fills contentFrame, so none is added a
		// second time.
		if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					new UserInfomationFragment(), R.id.contentFrame);
		}
	}
}
