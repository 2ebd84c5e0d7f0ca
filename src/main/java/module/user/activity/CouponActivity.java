/*
 * Shows the coupon list by placing a CouponFragment into the contentFrame container that the base
 * activity provides.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.user.fragment.CouponFragment;

import uikit.component.ActivityUtils;

/**
 * 我的优惠券: hosts CouponFragment (extra type 0 available, 1 used, 2 expired).
 */
public class CouponActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// added only when the frame is empty.
		if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					new CouponFragment(), R.id.contentFrame);
		}
	}
}
