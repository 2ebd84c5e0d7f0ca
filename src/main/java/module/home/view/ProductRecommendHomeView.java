/*
 * A titled product section built from XML. onFinishInflate finds and themes the title and the
 * grid. bindData picks the title from the kind code and fills the grid. The first bindData creates
 * a ProductRecommendHomeAdapter and attaches it; later calls swap that adapter's public product
 * list and notify, so the grid keeps a single adapter.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.NoScrollGridView;

import java.util.ArrayList;

import module.home.adapter.ProductRecommendHomeAdapter;

import brarilia.protocol.PRODUCT;

/**
 * One home product section (hot, new or good products): a title and a grid of products.
 */
public class ProductRecommendHomeView extends LinearLayout {
    /**
     * Kind codes that callers pass to bindData.
     */
    public static final int HOT = 1;
    public static final int NEW = 2;
    public static final int GOOD = 3;

    private Context mContext;
    private TextView mTitle;
    private NoScrollGridView mGridView;
    private ProductRecommendHomeAdapter mAdapter;

    public ProductRecommendHomeView(Context context) {
        this(context, null);
    }

    public ProductRecommendHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.product_recommend_home_title);
        mGridView = (NoScrollGridView) findViewById(R.id.product_recommend_home_gridview);
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    /** kind: HOT, NEW or GOOD, which picks the section title. */
    public void bindData(ArrayList<PRODUCT> products, int kind) {
        if (kind == HOT) {
            mTitle.setText(R.string.home_hot_products);
        } else if (kind == NEW) {
            mTitle.setText(R.string.home_new_products);
        } else {
            // Reached for GOOD and also for any value other than HOT or NEW.
            mTitle.setText(R.string.home_good_products);
        }
        // The adapter is created lazily, and the grid gets it only on the first call; bindData
        // therefore has to follow onFinishInflate.
        if (mAdapter == null) {
            mAdapter = new ProductRecommendHomeAdapter(mContext, products);
            mGridView.setAdapter(mAdapter);
        } else {
            // The list is assigned by reference, so the caller's later edits show after the next
            // notify.
            mAdapter.mProducts = products;
            mAdapter.notifyDataSetChanged();
        }
    }
}
