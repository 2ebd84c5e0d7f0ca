/*
 * Hosts MessageListFragment in the contentFrame container of the activity.
 */
package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.message.fragment.MessageListFragment;

import uikit.component.ActivityUtils;

/**
 * 系统消息: hosts MessageListFragment (the push-click target).
 */
public class MessageListActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the fragment only when none is there, so recreating the activity does not stack a
		// second copy.
		if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					new MessageListFragment(), R.id.contentFrame);
		}
	}
}
