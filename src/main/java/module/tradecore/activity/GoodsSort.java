/*
 * Keeps the sort key and value that GoodsListActivity reads and colours the chosen tab. On each
 * tab tap it updates key and value, then recolours the tabs, and only then forwards the tap to the
 * listener, so the listener always sees the new sort.
 */
package module.tradecore.activity;

import android.view.View;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;

/**
 * The sort bar of a goods list (layout goods_sort_bar): default, sales, price (tapping again
 * flips ascending/descending) and newest. Holds the chosen sort_key/sort_value and tells the
 * listener after each choice.
 */
class GoodsSort implements View.OnClickListener {
	/**
	 * Package-private so that GoodsListActivity reads them directly for each request.
	 */
	int key = ENUM_SORT_KEY.DEFAULT.value();
	int value = ENUM_SORT_VALUE.DEFAULT.value();
	private final TextView[] mTabs;
	private final View.OnClickListener mListener;

	GoodsSort(View bar, View.OnClickListener listener) {
		mListener = listener;
		mTabs = new TextView[] {(TextView) bar.findViewById(R.id.goods_sort_default), (TextView) bar.findViewById(R.id.goods_sort_sale),
				(TextView) bar.findViewById(R.id.goods_sort_price), (TextView) bar.findViewById(R.id.goods_sort_new)};
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
		select(mTabs[0]);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.goods_sort_sale) {
			key = ENUM_SORT_KEY.SALE.value();
			value = ENUM_SORT_VALUE.DESC.value();
		} else if (id == R.id.goods_sort_price) {
			// Price starts ascending and flips on each repeated tap: coming from another key it is
			// ASC, then DESC, then ASC again. The test reads key before it is set to PRICE on the
			// next line.
			value = key == ENUM_SORT_KEY.PRICE.value() && value == ENUM_SORT_VALUE.ASC.value()
					? ENUM_SORT_VALUE.DESC.value() : ENUM_SORT_VALUE.ASC.value();
			key = ENUM_SORT_KEY.PRICE.value();
		} else if (id == R.id.goods_sort_new) {
			key = ENUM_SORT_KEY.DATE.value();
			value = ENUM_SORT_VALUE.DESC.value();
		} else {
			// Any other view, the default tab included, resets both fields to their defaults.
			key = ENUM_SORT_KEY.DEFAULT.value();
			value = ENUM_SORT_VALUE.DEFAULT.value();
		}
		select((TextView) v);
		// Called after the update so that the listener's request uses the new key and value.
		mListener.onClick(v);
	}

	private void select(TextView chosen) {
		for (TextView tab : mTabs) {
			tab.setTextColor(tab == chosen ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
		}
	}
}
