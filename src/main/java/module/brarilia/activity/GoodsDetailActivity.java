package module.brarilia.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.tradecore.fragment.GoodsDetailFragment;
import uikit.component.ActivityUtils;

/**
 * 商品详情 (extra product_id): hosts GoodsDetailFragment and hands it every key, as the group-buy
 * detail does; keys other than back also get the default handling.
 */
public class GoodsDetailActivity extends BaseFragmentActivity {
	public final static String PRODUCT_ID = "product_id";
	private GoodsDetailFragment goodsDetailFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsDetailFragment = (GoodsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (goodsDetailFragment == null) {
			goodsDetailFragment = new GoodsDetailFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), goodsDetailFragment, R.id.contentFrame);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		goodsDetailFragment.onKeyDown(keyCode, event);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
