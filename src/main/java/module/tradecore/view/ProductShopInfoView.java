/*
 * Shows a shop's name and description in two text views, hiding the whole view when no shop is
 * given.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import brarilia.protocol.SHOP;

/**
 * The product's shop (name and description) in the detail header; hidden without a shop.
 */
public class ProductShopInfoView extends LinearLayout {

	public ProductShopInfoView(Context context) {
		this(context, null);
	}

	public ProductShopInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindData(SHOP shop) {
		if (shop == null) {
			setVisibility(View.GONE);
			return;
		}
		// Visibility is reset on every call, so a view hidden for a missing shop reappears when a
		// later call brings one.
		setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.product_shop_info_name)).setText(shop.name);
		((TextView) findViewById(R.id.product_shop_info_desc)).setText(shop.desc);
	}
}
