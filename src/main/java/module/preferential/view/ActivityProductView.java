/*
 * Holds a GridView, found in onFinishInflate, and fills it through bindData. The first bindData
 * builds an ActivityProductAdapter and attaches it. Later calls replace the adapter's public list
 * and notify, reusing the same adapter.
 */
package module.preferential.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import brarilia.protocol.PRODUCT;

import module.preferential.adapter.ActivityProductAdapter;

/**
 * Products in two columns (ActivityProductAdapter cells), shown as a list header.
 */
public class ActivityProductView extends LinearLayout {
	private GridView mGridView;
	private ActivityProductAdapter mAdapter;

	public ActivityProductView(Context context) {
		this(context, null);
	}

	public ActivityProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// bindData must not run before this point, because mGridView stays null until then.
		mGridView = (GridView) findViewById(R.id.activity_product_view_child);
	}

	public void bindData(ArrayList<PRODUCT> products) {
		if (mAdapter == null) {
			mAdapter = new ActivityProductAdapter(getContext(), products);
			mGridView.setAdapter(mAdapter);
		} else {
			// The caller's list is used by reference, not copied.
			mAdapter.list = products;
			mAdapter.notifyDataSetChanged();
		}
	}
}
