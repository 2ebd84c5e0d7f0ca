/*
 * Pages a product list three at a time. getCount rounds up. instantiateItem builds a horizontal
 * LinearLayout with exactly PER_PAGE cells, fills those that have a product and hides the rest.
 * Each filled cell opens GoodsDetailActivity with the product's id under product_id. Because
 * getItemPosition returns POSITION_NONE, every page is rebuilt after notifyDataSetChanged and
 * picks up list changes.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import brarilia.protocol.PRODUCT;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;

/**
 * Related goods in pages of three (picture, name, price); a product opens its detail.
 */
public class GuessloveAdapter extends PagerAdapter {
	public static final int PER_PAGE = 3;
	private Context mContext;
	public ArrayList<PRODUCT> list;

	public GuessloveAdapter(Context context, ArrayList<PRODUCT> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 products give (7 + 2) / 3 = 3 pages, 6 give 2, and an empty list
		// gives 0.
		return (list.size() + PER_PAGE - 1) / PER_PAGE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout page = new LinearLayout(mContext);
		// Page p covers indexes p*3 to p*3+2; with 7 products, page 2 has only index 6 filled.
		for (int i = position * PER_PAGE; i < position * PER_PAGE + PER_PAGE; i++) {
			View cell = LayoutInflater.from(mContext).inflate(R.layout.guesslove_item, page, false);
			// Each cell is inflated with the page as parent but attached only by addView below, so
			// its own layout params apply.
			if (i < list.size()) {
				final PRODUCT product = list.get(i);
				// The first photo's thumb is used only when there is at least one photo; the
				// photos list itself must not be null.
				if (product.photos.size() > 0) {
					ImageLoaderUtils.getInstance().setImage((SimpleDraweeView) cell.findViewById(R.id.guesslove_item_image), product.photos.get(0).thumb);
				}
				((TextView) cell.findViewById(R.id.guesslove_item_name)).setText(product.name);
				TextView price = (TextView) cell.findViewById(R.id.guesslove_item_price);
				// The price is the currency label followed by current_price exactly as received,
				// with no formatting.
				price.setText(mContext.getString(R.string.RMB_one) + product.current_price);
				price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, GoodsDetailActivity.class);
						intent.putExtra("product_id", product.id);
						mContext.startActivity(intent);
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the space of the empty cells, so a short last
				// page is laid out like a full one.
				cell.setVisibility(View.INVISIBLE);
			}
			page.addView(cell);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
