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
		NoticeListFragment Fragment = (NoticeListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);

		if (Fragment == null) {
			// 创建NoticeListFragment
			Fragment = new NoticeListFragment();
			
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					Fragment, R.id.contentFrame);
		}
	}

}
