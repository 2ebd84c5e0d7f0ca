/*
 * Hosts the group-buy detail fragment in `contentFrame`. It reuses a fragment the manager already
 * holds, for example after recreation, instead of adding a second one, and it forwards key presses
 * to that fragment.
 */
package module.groupbuy.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.groupbuy.fragment.GroupbuyGoodsDetailFragment;

import uikit.component.ActivityUtils;

public class GroupbuyGoodsDetailActivity extends BaseFragmentActivity {

	private GroupbuyGoodsDetailFragment goodsDetailFragment;
	/**
	 * Intent extra key; `GroupbuyListAdapter` puts the product id under the same literal
	 * "product_id".
	 */
	public final static String PRODUCT_ID = "product_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The lookup runs first so that a fragment restored from saved state is not added a second
		// time.
		goodsDetailFragment = (GroupbuyGoodsDetailFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contentFrame);
		if (goodsDetailFragment == null) {
			// Create the fragment
			goodsDetailFragment = new GroupbuyGoodsDetailFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
					goodsDetailFragment, R.id.contentFrame);	
		}
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the fragment. Back is reported as handled; other keys, such as volume,
		// get the activity's default handling.
		goodsDetailFragment.onKeyDown(keyCode, event);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
