/*
 * Reuses the group-buy product header for ordinary products. The parent binds the product first;
 * this class then writes the current price into the price field and hides the deposit,
 * deposit-tips and price-ladder views.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import brarilia.protocol.PRODUCT;

import module.groupbuy.view.GroupbuyProductDetailHeaderView;

/**
 * Header of an ordinary product's detail: the group-buy header without deposit and price ladder,
 * showing the product's own current price.
 */
public class ProductDetailHeaderView extends GroupbuyProductDetailHeaderView {

	public ProductDetailHeaderView(Context context) {
		this(context, null);
	}

	public ProductDetailHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductDetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void bindData(PRODUCT product, boolean disableSelectAttr) {
		// The parent's binding runs first, so the price text and hidden views set below are the
		// final state. With a null product, only the parent's handling applies.
		super.bindData(product, disableSelectAttr);
		if (product != null) {
			((TextView) findViewById(R.id.product_detail_header_goods_sp_price)).setText(product.current_price);
			findViewById(R.id.groubuy_deposit).setVisibility(View.GONE);
			findViewById(R.id.groubuy_deposit_tips).setVisibility(View.GONE);
			findViewById(R.id.groubuy_price_ladder).setVisibility(View.GONE);
		}
	}
}
