/*
 * A screen whose only content is the brand list fragment, placed in R.id.contentFrame.
 */
package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.tradecore.fragment.RecommendBrandListFragment;
import uikit.component.ActivityUtils;

/**
 * 推荐品牌: the screen the home brand header opens; it hosts RecommendBrandListFragment.
 */
public class RecommendBrandListActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// added only when the frame is empty.
		if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new RecommendBrandListFragment(), R.id.contentFrame);
		}
	}
}
