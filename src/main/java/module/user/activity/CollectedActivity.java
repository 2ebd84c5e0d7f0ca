/*
 * Adds a CollectedFragment to the content frame when the activity is created.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.user.fragment.CollectedFragment;

import uikit.component.ActivityUtils;

/**
 * 我的收藏: hosts CollectedFragment (extra favorite_type 2 goods, 1 shops).
 */
public class CollectedActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the earlier fragment, so a new one is
		// added only when the frame is empty, which avoids two stacked copies.
		if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					new CollectedFragment(), R.id.contentFrame);
		}
	}
}
