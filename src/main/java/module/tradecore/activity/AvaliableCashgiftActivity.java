/*
 * Loads the cash gifts available for a shop and a goods total and shows each one as its value
 * followed by a unit string in a single-choice list. The gift passed in as extra cashgift is
 * preselected by id. A row tap and the "not used" view both return through back with RESULT_OK,
 * while the back arrow finishes without setting a result.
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

import brarilia.model.CashgiftAvailableListModel;
import brarilia.protocol.CASHGIFT;

import uikit.component.BaseActivity;
import uikit.component.view.XListView;

/**
 * Picks a cash gift usable for the shop (extra shop_id) and goods total (extra goods_total);
 * "not used" clears it. The pick comes back as extra cashgift (null when cleared).
 */
public class AvaliableCashgiftActivity extends BaseActivity implements HttpApiResponse, View.OnClickListener {
    private XListView mListView;
    private ChoiceAdapter mAdapter;
    private CashgiftAvailableListModel mModel;
    /**
     * The caller's current cash gift, matched by id to preselect a row; null when there is none.
     */
    private CASHGIFT mCashgift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_list);
        mCashgift = (CASHGIFT) getIntent().getSerializableExtra("cashgift");
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.cashgift_title);
        TextView none = (TextView) findViewById(R.id.available_none);
        none.setText(R.string.cashgift_not_use);
        none.setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.available_list);
        // Pull-to-refresh is off, so the single request made in onCreate is the only load.
        mListView.setPullRefreshEnable(false);
        mAdapter = new ChoiceAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView counts its header views in the position, so they are subtracted to
                // index cashgifts; with one header, position 1 is cashgifts[0].
                back(mModel.cashgifts.get(position - mListView.getHeaderViewsCount()));
            }
        });
        mModel = new CashgiftAvailableListModel(this);
        // shop_id arrives as a string and must parse as an int, or onCreate throws
        // NumberFormatException; goods_total defaults to 0 and is sent as double text, so 12.5
        // gives "12.5" and a missing value gives "0.0".
        mModel.getCashGiftAvaliableList(this, Integer.parseInt(getIntent().getStringExtra("shop_id")),
                "" + getIntent().getDoubleExtra("goods_total", 0));
    }

    private void back(CASHGIFT cashgift) {
        Intent data = new Intent();
        data.putExtra("cashgift", cashgift);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The adapter list is rebuilt from the model on each response, so its positions match
        // cashgifts indices for the click handler.
        mAdapter.list.clear();
        for (int i = 0; i < mModel.cashgifts.size(); i++) {
            mAdapter.list.add(mModel.cashgifts.get(i).value + getString(R.string.bonus_value));
            if (mCashgift != null && mModel.cashgifts.get(i).id.equals(mCashgift.id)) {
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
            // The back arrow finishes without setResult, so the caller receives the default
            // canceled result.
            finish();
        }
    }
}
