/*
 * A LinearLayout built from XML that lists products in a NoScrollGridView and opens
 * GoodsDetailActivity for the product tapped. onFinishInflate finds the grid and attaches an
 * anonymous adapter that reads mProducts on every call, so bindData only has to replace that list
 * and notify. The click handler indexes the same list, so grid positions and list positions stay
 * aligned. bindData must run after inflation, because mAdapter stays null until onFinishInflate
 * has run.
 */
package module.brarilia.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import foundation.helper.NoScrollGridView;

import java.util.ArrayList;

import module.brarilia.activity.GoodsDetailActivity;

import brarilia.protocol.PRODUCT;

/**
 * "Recommended for you": a two-column grid of products (name and price); a product opens its
 * detail (product_id).
 */
public class RecommendProductView extends LinearLayout implements AdapterView.OnItemClickListener {
    private NoScrollGridView mGridView;
    /**
     * Starts empty, so the grid can be attached before any data arrives; getCount then returns 0.
     */
    private ArrayList<PRODUCT> mProducts = new ArrayList<PRODUCT>();
    private BaseAdapter mAdapter;

    public RecommendProductView(Context context) {
        super(context);
    }

    public RecommendProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mGridView = (NoScrollGridView) findViewById(R.id.recommend_product_grid);
        // The adapter reads the view's field, not a copy, so it always sees the list that bindData
        // last assigned.
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mProducts.size();
            }

            @Override
            public Object getItem(int position) {
                return mProducts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflated without a parent. A recycled cell skips this step and only has its
                    // two texts set again below.
                    convertView = inflate(getContext(), R.layout.recommend_product_item, null);
                }
                PRODUCT product = mProducts.get(position);
                ((TextView) convertView.findViewById(R.id.recommend_product_name)).setText(product.name);
                ((TextView) convertView.findViewById(R.id.recommend_product_price)).setText(
                        getResources().getString(R.string.RMB_one) + product.current_price);
                return convertView;
            }
        };
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    public void bindData(ArrayList<PRODUCT> products) {
        // Copies the caller's list, so the caller's later edits reach the grid only through
        // another bindData. A null argument throws from the ArrayList constructor.
        mProducts = new ArrayList<PRODUCT>(products);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
        // position indexes mProducts, the same list getView drew from, and the product's id is
        // sent under the key product_id.
        intent.putExtra("product_id", mProducts.get(position).id);
        getContext().startActivity(intent);
    }
}
