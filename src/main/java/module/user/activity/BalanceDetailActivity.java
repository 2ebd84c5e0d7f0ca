/*
 * Shows the user's current balance and a paged history of balance records. onCreate wires the list
 * and starts a header refresh, which asks BalanceGetModel for the amount and BalanceListModel for
 * the first page of records. Both answer through OnHttpResponse, which tells them apart by request
 * class. The adapter reads the list model's balances directly, so it just redraws after each list
 * response.
 */
package module.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.BalanceGetModel;
import brarilia.model.BalanceListModel;
import brarilia.protocol.BALANCE;
import brarilia.protocol.EcBalanceGetApi;
import brarilia.protocol.EcBalanceListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 我的余额: the amount (BalanceGetModel) and its history (BalanceListModel, all kinds), paged.
 */
public class BalanceDetailActivity extends Activity implements View.OnClickListener, HttpApiResponse, IXListViewListener {
    /** BalanceListModel's status for every kind of record. */
    private static final int ALL = 0;

    private TextView mAmount;
    private XListView mListView;
    private BalanceGetModel mBalanceGetModel;
    private BalanceListModel mBalanceListModel;
    /**
     * Built as a field initializer, but its methods read mBalanceListModel only when the list asks
     * for rows, so onCreate must assign the model before setAdapter.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mBalanceListModel.balances.size();
        }

        @Override
        public Object getItem(int position) {
            return mBalanceListModel.balances.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(BalanceDetailActivity.this, R.layout.balance_item, null);
            }
            BALANCE balance = mBalanceListModel.balances.get(position);
            ((TextView) convertView.findViewById(R.id.balance_desc)).setText(balance.desc);
            ((TextView) convertView.findViewById(R.id.balance_time)).setText(TimeUtil.formatTime4(balance.created_at));
            ((TextView) convertView.findViewById(R.id.balance_amount)).setText(balance.amount);
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.my_balance);
        // The back button is the only view given this listener, so any click finishes the screen.
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mAmount = (TextView) findViewById(R.id.balance_amount_total);
        mListView = (XListView) findViewById(R.id.balance_list);
        mBalanceGetModel = new BalanceGetModel(this);
        mBalanceListModel = new BalanceListModel(this);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        // Triggers onRefresh, which loads the amount and the first page together.
        mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onRefresh(int id) {
        // The two requests run independently, and only the list response stops the refresh
        // indicator, so the amount may arrive before or after it.
        mBalanceGetModel.getBalance(this, null);
        mBalanceListModel.getBalanceList(this, ALL);
    }

    @Override
    public void onLoadMore(int id) {
        mBalanceListModel.getBalanceListMore(this, ALL);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcBalanceGetApi.class) {
            // The amount text is the currency sign string followed by the model's amount as
            // received.
            mAmount.setText(getString(R.string.RMB_one) + mBalanceGetModel.amount);
        } else if (api.getClass() == EcBalanceListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // Load-more stays available only while the model reports another page (more == 1).
            mListView.setPullLoadEnable(mBalanceListModel.more == 1);
            mAdapter.notifyDataSetChanged();
        }
    }
}
