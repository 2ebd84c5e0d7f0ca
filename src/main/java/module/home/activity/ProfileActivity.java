package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.home.fragment.TabProfileFragment;

import uikit.component.ActivityUtils;

public class ProfileActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 当前Activity相关fragment
		TabProfileFragment Fragment = (TabProfileFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);

		if (Fragment == null) {
			// 创建TabProfileFragment
			Fragment = new TabProfileFragment();
			
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					Fragment, R.id.contentFrame);
		}
	}
	
}
