/*
 * A sheet for picking one attribute per product property plus an amount, then acting on that
 * choice. Each attribute tag's click toggles it in mSelected, and refresh repaints the tags,
 * price, stock and summary from that map. Price and stock come from the stock entry whose
 * goods_attr matches the chosen ids, and fall back to product-wide values until every property is
 * chosen. done checks that all properties are chosen and that the amount fits the stock before it
 * buys or posts the choice.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_STOCK;

import module.ImageLoaderUtils;
import module.tradecore.view.HotSearchFlowView;
import uikit.component.ToastUtil;

/**
 * Choosing a product's properties and amount (extras `product`, `button_type` 1 choose / 2 add
 * to cart / 3 buy now, `product_property`, `product_count`, `ISGROUP_BUY`). Choosing posts
 * Message 10077 and adding to the cart 10045 (Bundle `property`, `num`, `add_cart`) for the
 * detail screen; buying opens the order confirmation for this one product.
 */
public class ProductPropertiesActivity extends Activity implements View.OnClickListener {
	/**
	 * Values of button_type. Button i in onCreate's array shows only when i + 1 equals the type,
	 * so that array must stay in this order.
	 */
	public static final int TYPE_CHOOSE = 1, TYPE_ADD_CART = 2, TYPE_BUY = 3;

	private PRODUCT mProduct;
	private int mType;
	private boolean mIsGroupBuy;
	private int mCount;
	/** Property id -> chosen attribute. */
	private Map<String, PRODUCT_ATTRIBUTE> mSelected = new LinkedHashMap<>();
	/**
	 * Every attribute tag across all properties, each tagged with its attribute id so refresh can
	 * highlight it.
	 */
	private List<TextView> mTags = new ArrayList<>();
	private TextView mPrice, mStock, mChosen, mCountText;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_properties);
		mProduct = (PRODUCT) getIntent().getSerializableExtra("product");
		mType = getIntent().getIntExtra("button_type", TYPE_CHOOSE);
		mIsGroupBuy = getIntent().getBooleanExtra("ISGROUP_BUY", false);
		// A missing, zero or negative product_count starts at 1, and minus never goes below 1.
		mCount = Math.max(1, getIntent().getIntExtra("product_count", 1));
		List<PRODUCT_SELECT_ATTACHMENT> chosen = (List<PRODUCT_SELECT_ATTACHMENT>) getIntent().getSerializableExtra("product_property");
		// Earlier choices come back as id/attribute pairs and prefill the map, so the sheet
		// reopens with them highlighted.
		if (chosen != null) {
			for (PRODUCT_SELECT_ATTACHMENT a : chosen) {
				mSelected.put(a.propertiesId, a.attribute);
			}
		}

		// Only the first photo's thumbnail is shown, and only if there is one.
		if (mProduct.photos.size() > 0) {
			ImageLoaderUtils.getInstance().setImage((SimpleDraweeView) findViewById(R.id.product_properties_image), mProduct.photos.get(0).thumb);
		}
		((TextView) findViewById(R.id.product_properties_name)).setText(mProduct.name);
		mPrice = (TextView) findViewById(R.id.product_properties_price);
		mPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mStock = (TextView) findViewById(R.id.product_properties_stock);
		mChosen = (TextView) findViewById(R.id.product_properties_selected);
		mCountText = (TextView) findViewById(R.id.product_properties_count);
		LinearLayout list = (LinearLayout) findViewById(R.id.product_properties_list);
		for (final PRODUCT_PROPERTY property : mProduct.properties) {
			View row = View.inflate(this, R.layout.product_property_item, null);
			((TextView) row.findViewById(R.id.product_property_item_name)).setText(property.name);
			HotSearchFlowView attrs = (HotSearchFlowView) row.findViewById(R.id.product_property_item_attrs);
			for (final PRODUCT_ATTRIBUTE attr : property.attrs) {
				View tag = View.inflate(this, R.layout.search_tag, null);
				TextView text = (TextView) tag.findViewById(R.id.search_tag_text);
				text.setText(attr.attr_name);
				text.setTag(attr.id);
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PRODUCT_ATTRIBUTE old = mSelected.get(property.id);
						// Tapping the chosen attribute again clears that property; tapping another
						// one replaces it. Each property therefore holds at most one attribute.
						if (old != null && old.id.equals(attr.id)) {
							mSelected.remove(property.id);
						} else {
							mSelected.put(property.id, attr);
						}
						refresh();
					}
				});
				mTags.add(text);
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.rightMargin = 30;
				lp.topMargin = 10;
				attrs.addView(tag, lp);
			}
			list.addView(row);
		}

		int[] buttons = {R.id.product_properties_confirm, R.id.product_properties_add_cart, R.id.product_properties_buy};
		for (int i = 0; i < buttons.length; i++) {
			TextView button = (TextView) findViewById(buttons[i]);
			// For example, mType 2 shows only the add-to-cart button. All three buttons share this
			// click listener, which sends them to done.
			button.setVisibility(i + 1 == mType ? View.VISIBLE : View.GONE);
			button.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
			button.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
			button.setOnClickListener(this);
		}
		findViewById(R.id.product_properties_minus).setOnClickListener(this);
		findViewById(R.id.product_properties_plus).setOnClickListener(this);
		findViewById(R.id.product_properties_close).setOnClickListener(this);
		refresh();
	}

	/** The stock of the chosen combination, or null while a property is unchosen or none matches. */
	private PRODUCT_STOCK chosenStock() {
		// Ids are joined with "|" in the product's property order. Chosen ids 12 then 7 give
		// "12|7", which must equal a stock's goods_attr exactly.
		String key = "";
		for (PRODUCT_PROPERTY property : mProduct.properties) {
			PRODUCT_ATTRIBUTE attr = mSelected.get(property.id);
			if (attr == null) {
				return null;
			}
			key += (key.length() == 0 ? "" : "|") + attr.id;
		}
		for (PRODUCT_STOCK stock : mProduct.stock) {
			if (key.equals(stock.goods_attr)) {
				return stock;
			}
		}
		return null;
	}

	private int stockNumber() {
		PRODUCT_STOCK stock = chosenStock();
		// Uses the product-wide good_stock until a full, matching combination exists.
		return stock != null ? stock.stock_number : mProduct.good_stock;
	}

	private String price() {
		PRODUCT_STOCK stock = chosenStock();
		// A group buy always uses current_price. Otherwise the combination's own price applies
		// once one matches.
		return !mIsGroupBuy && stock != null ? stock.goods_attr_price : mProduct.current_price;
	}

	private void refresh() {
		for (TextView tag : mTags) {
			boolean on = false;
			for (PRODUCT_ATTRIBUTE attr : mSelected.values()) {
				// A tag lights up when its id equals any chosen attribute's id, whichever property
				// that attribute belongs to.
				on |= attr.id.equals(tag.getTag());
			}
			tag.setBackgroundColor(on ? ThemeCenter.getInstance().getPrimaryColor() : 0xffeeeeee);
			tag.setTextColor(on ? Color.WHITE : ThemeCenter.getInstance().getTextColor());
		}
		mPrice.setText(getString(R.string.RMB_one) + price());
		mStock.setText(getString(R.string.stock_count, stockNumber()));
		String names = "";
		// The map keeps insertion order, and a replaced value keeps its slot, so names follow the
		// order in which properties were first chosen.
		for (PRODUCT_ATTRIBUTE attr : mSelected.values()) {
			names += attr.attr_name + " ";
		}
		mChosen.setText(getString(R.string.selected) + names + getString(R.string.count) + mCount);
		mCountText.setText(String.valueOf(mCount));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.product_properties_close) {
			finish();
		} else if (id == R.id.product_properties_minus) {
			if (mCount > 1) {
				mCount--;
			}
			refresh();
		} else if (id == R.id.product_properties_plus) {
			// Plus stops at the current stock. For example, with stock 3 and amount 3, the
			// shortage toast shows instead.
			if (mCount < stockNumber()) {
				mCount++;
			} else {
				ToastUtil.toastShow(this, R.string.stock_short);
			}
			refresh();
		} else {
			// Any other clicked view is one of the three action buttons.
			done();
		}
	}

	/** Confirms the choice for the button's kind. */
	private void done() {
		ArrayList<PRODUCT_SELECT_ATTACHMENT> attachments = new ArrayList<>();
		ArrayList<PRODUCT_ATTRIBUTE> attributes = new ArrayList<>();
		String names = "";
		// Stops at the first unchosen property, in property order, and names it in the toast.
		for (PRODUCT_PROPERTY property : mProduct.properties) {
			PRODUCT_ATTRIBUTE attr = mSelected.get(property.id);
			if (attr == null) {
				ToastUtil.toastShow(this, getString(R.string.please_select) + property.name);
				return;
			}
			PRODUCT_SELECT_ATTACHMENT a = new PRODUCT_SELECT_ATTACHMENT();
			a.propertiesId = property.id;
			a.attribute = attr;
			attachments.add(a);
			attributes.add(attr);
			names += (names.length() == 0 ? "" : " ") + attr.attr_name;
		}
		// Checked again because the amount may have been raised against product-wide stock before
		// a smaller combination was chosen.
		if (mCount > stockNumber()) {
			ToastUtil.toastShow(this, R.string.stock_short);
			return;
		}
		if (mType == TYPE_BUY) {
			CART_GOODS goods = new CART_GOODS();
			goods.product = mProduct;
			goods.amount = mCount;
			goods.price = price();
			PRODUCT_STOCK stock = chosenStock();
			// The stock entry's id identifies the combination for the order; it is empty when no
			// entry matched.
			goods.attrs = stock != null ? stock.id : "";
			goods.property = names;
			ArrayList<CART_GOODS> cart = new ArrayList<>();
			cart.add(goods);
			Intent intent = new Intent(this, OrderConfirmActivty.class);
			intent.putExtra("type", OrderConfirmActivty.TYPE_FROM_GOODS);
			intent.putExtra("cart", cart);
			intent.putExtra("attachment", attributes);
			intent.putExtra("shop_id", mProduct.shop);
			if (mIsGroupBuy) {
				intent.putExtra("ISGROUP_BUY", true);
				intent.putExtra("extension_id", mProduct.groupbuy.extension_id);
			}
			startActivity(intent);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("property", attachments);
			bundle.putInt("num", mCount);
			bundle.putBoolean("add_cart", mType == TYPE_ADD_CART);
			Message msg = new Message();
			// Add to cart posts 10045 with add_cart true; choose posts 10077 with add_cart false.
			msg.what = mType == TYPE_ADD_CART ? 10045 : 10077;
			msg.setData(bundle);
			EventBus.getDefault().post(msg);
		}
		// Reached only after a buy or a post succeeds; the early returns keep the sheet open.
		finish();
	}
}
