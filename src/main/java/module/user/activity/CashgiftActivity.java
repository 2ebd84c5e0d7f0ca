/*
 * Adds a CashgiftFragment to the content frame when the activity is created.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.user.fragment.CashgiftFragment;

import uikit.component.ActivityUtils;

/**
 * 我的红包: hosts CashgiftFragment (extra type 0 available, 1 used, 2 expired).
 */
public class CashgiftActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the earlier fragment, so a new one is
		// added only when the frame is empty, which avoids two stacked copies.
		if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					new CashgiftFragment(), R.id.contentFrame);
		}
	}
}
