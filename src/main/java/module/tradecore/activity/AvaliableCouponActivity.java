/*
 * Shows the coupons available for a shop and a goods total in a paged single-choice list, labels
 * each row with the coupon's name and preselects the coupon passed in. The XListView drives
 * loading: startHeaderRefresh calls onRefresh for the first page and onLoadMore asks for the next.
 * Every response rebuilds the adapter from the model's coupons and turns load-more on only while
 * the model's more flag is 1. A row tap or the "not used" view returns through back with
 * RESULT_OK.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.ChoiceAdapter;

import brarilia.model.CouponAvailableListModel;
import brarilia.protocol.COUPON;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Picks a coupon usable for the shop (extra shop_id) and goods total (extra goods_total), paged;
 * "not used" clears it. The pick comes back as extra coupon (null when cleared).
 */
public class AvaliableCouponActivity extends BaseActivity implements HttpApiResponse, IXListViewListener, View.OnClickListener {
    private XListView mListView;
    private ChoiceAdapter mAdapter;
    private CouponAvailableListModel mModel;
    private COUPON mCoupon;
    /**
     * Parsed once in onCreate and reused by every page request; shop_id must be an integer string,
     * or parseInt throws.
     */
    private int mShopId;
    private String mTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_list);
        mCoupon = (COUPON) getIntent().getSerializableExtra("coupon");
        mShopId = Integer.parseInt(getIntent().getStringExtra("shop_id"));
        // goods_total becomes double text, so a missing value is sent as "0.0".
        mTotal = "" + getIntent().getDoubleExtra("goods_total", 0);
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.coupon_title);
        TextView none = (TextView) findViewById(R.id.available_none);
        none.setText(R.string.coupon_not_use);
        none.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.available_list);
        mAdapter = new ChoiceAdapter(this);
        mListView.setAdapter(mAdapter);
        // Load-more stays off until a response reports further pages.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refresh header is counted in the position, so the header count is subtracted
                // before indexing coupons.
                back(mModel.coupons.get(position - mListView.getHeaderViewsCount()));
            }
        });
        mModel = new CouponAvailableListModel(this);
        // Calls onRefresh, so the first page loads along the same path as a manual pull.
        mListView.startHeaderRefresh();
    }

    private void back(COUPON coupon) {
        Intent data = new Intent();
        data.putExtra("coupon", coupon);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onRefresh(int id) {
        mModel.getCouponAvaliableList(this, mShopId, mTotal, null);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.getCouponAvaliableListMore(this, mShopId, mTotal, null);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both indicators are stopped whichever request answered.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setPullLoadEnable(mModel.more == 1);
        mAdapter.list.clear();
        // Reset before matching so a selection from an earlier rebuild does not stay when the
        // passed-in coupon is not in the list.
        mAdapter.selected = -1;
        for (int i = 0; i < mModel.coupons.size(); i++) {
            mAdapter.list.add(mModel.coupons.get(i).name);
            if (mCoupon != null && mModel.coupons.get(i).id.equals(mCoupon.id)) {
                mAdapter.selected = i;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.available_none) {
            back(null);
        } else {
            finish();
        }
    }
}
