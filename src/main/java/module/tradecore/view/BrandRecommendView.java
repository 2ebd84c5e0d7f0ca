/*
 * Fills a grid of brands from a list the caller supplies. The grid is found once after inflation,
 * and each later call to bindData either creates the adapter or hands the new list to the existing
 * one.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixlatro.hbsc.R;

import foundation.helper.NoScrollGridView;

import java.util.ArrayList;

import brarilia.protocol.BRAND;

import module.home.adapter.BrandRecommendHomeAdapter;

/**
 * All recommended brands in a grid (logo and name), as the home brand section shows them.
 */
public class BrandRecommendView extends LinearLayout {
	private NoScrollGridView mGridView;
	private BrandRecommendHomeAdapter mAdapter;

	public BrandRecommendView(Context context) {
		this(context, null);
	}

	public BrandRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mGridView = (NoScrollGridView) findViewById(R.id.brand_recommend_view_gridview);
	}

	public void bindData(ArrayList<BRAND> brands) {
		// Requires onFinishInflate to have run, since mGridView is found there. The first call
		// attaches a new adapter; later calls replace the adapter's list and notify it, so the
		// grid keeps the same adapter and just redraws.
		if (mAdapter == null) {
			mAdapter = new BrandRecommendHomeAdapter(getContext(), brands);
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.mBrands = brands;
			mAdapter.notifyDataSetChanged();
		}
	}
}
