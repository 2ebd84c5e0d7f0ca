/*
 * Hosts LogisticsMessageListFragment in the contentFrame container of the activity.
 */
package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.message.fragment.LogisticsMessageListFragment;

import uikit.component.ActivityUtils;

/**
 * 物流消息: hosts LogisticsMessageListFragment (opened from the message centre).
 */
public class LogisticsMessageListActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the fragment only when the container is empty, so a fragment that survives
		// recreation is not added a second time.
		if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					new LogisticsMessageListFragment(), R.id.contentFrame);
		}
	}
}
