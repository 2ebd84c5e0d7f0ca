/*
 * Hosts NoticeListFragment in the R.id.contentFrame container, adding one only when the fragment
 * manager does not already hold a fragment there.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.home.fragment.NoticeListFragment;

import uikit.component.ActivityUtils;

public class NoticeListActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 当前Activity相关fragment
		NoticeListFragment fragment = (NoticeListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);

		// After recreation the fragment manager restores the earlier fragment, so it is reused
		// rather than stacked with a duplicate.
		if (fragment == null) {
			// 创建NoticeListFragment
			fragment = new NoticeListFragment();
			
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					fragment, R.id.contentFrame);
		}
	}

}
