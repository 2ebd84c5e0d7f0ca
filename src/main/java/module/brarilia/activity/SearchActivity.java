package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.tradecore.fragment.SearchFragment;
import uikit.component.ActivityUtils;

/**
 * 搜索: the screen that the home search bar opens; it hosts SearchFragment.
 */
public class SearchActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new SearchFragment(), R.id.contentFrame);
		}
	}
}
