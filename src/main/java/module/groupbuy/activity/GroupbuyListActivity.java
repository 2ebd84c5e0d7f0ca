/*
 * Shows the group-buy product list in an `XListView` with pull-to-refresh only. A refresh asks
 * `GroupbuyProductListModel` to fetch the list, passing this activity as the response handler.
 * `OnHttpResponse` then reads the model's products and either shows the empty-state header or
 * fills the adapter. When there is no network at start or on reload, a no-network layout replaces
 * the list.
 */
package module.groupbuy.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.groupbuy.adapter.GroupbuyListAdapter;
import module.home.activity.MainActivity;

import brarilia.model.GroupbuyProductListModel;
import brarilia.protocol.EcProductGroupbuyListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class GroupbuyListActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {

    private ImageView mBack;
    private TextView mTitle;
    private View mHeaderView;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private TextView mEmptyGoShopping;
    private View mNoActivityLayout;
    private View mNonetLayout;
    private TextView mReload;
    private XListView mListView;

    private GroupbuyListAdapter mGroupbuyListAdapter;
    private GroupbuyProductListModel mGroupbuyListModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupbuy_list);
        initView();
    }

    /**
     * Views are bound and themed before listeners are attached. The header is added before any
     * adapter is set, the order older ListView versions require, and setAdapter(null) attaches the
     * header even though there are no rows yet.
     */
    private void initView() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mListView = (XListView) findViewById(R.id.groupbuy_listview);

        mTitle.setText(R.string.groupbuy);
        mGroupbuyListModel = new GroupbuyProductListModel(this);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);

        mHeaderView = View.inflate(this, R.layout.no_activity_layout, null);
        mNoActivityLayout = mHeaderView.findViewById(R.id.no_activitys);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_activitys_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_activitys_img);
        mEmptyGoShopping = (TextView) mHeaderView.findViewById(R.id.go_shopping);

        initTheme();

        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);
        mEmptyGoShopping.setOnClickListener(this);
        // The id 0 given here is the one passed back to onRefresh and onLoadMore.
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // Load-more is turned off and onLoadMore is empty, so the whole list comes from a single
        // refresh.
        mListView.setPullLoadEnable(false);
        mListView.loadMoreHide();
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(null);


        // With a network, the list is shown and a header refresh starts; without one, only the
        // no-network layout is shown until reload is tapped.
        if (NetUtil.checkNet(this)) {
            mListView.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            mListView.startHeaderRefresh();
        } else {
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // The exact class is compared, so responses of any other API type, including subclasses,
        // are ignored here.
        if (httpApi.getClass() == EcProductGroupbuyListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();

            // The data is read from mGroupbuyListModel.products, not from the response object.
            // When it is empty, the list stays visible with the empty-state header shown, and rows
            // an earlier reply showed are dropped.
            if (mGroupbuyListModel.products.size() == 0) {
                mListView.loadMoreHide();
                mNoActivityLayout.setVisibility(View.VISIBLE);
                if (mGroupbuyListAdapter != null) {
                    mGroupbuyListAdapter.notifyDataSetChanged();
                }
            } else {
                mListView.setVisibility(View.VISIBLE);
                mNoActivityLayout.setVisibility(View.GONE);
                // The adapter is created on the first non-empty result; later results just point
                // it at the model's current list.
                if (mGroupbuyListAdapter == null) {
                    mGroupbuyListAdapter = new GroupbuyListAdapter(this, mGroupbuyListModel.products);
                    mListView.setAdapter(mGroupbuyListAdapter);
                } else {
                    mGroupbuyListAdapter.list = mGroupbuyListModel.products;
                    mGroupbuyListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        	case R.id.user_top_view_back:
        		finish();
        		break;
            // Repeats the network check from initView, so reload either starts a refresh or keeps
            // the no-network layout.
            case R.id.not_network_reload:
                if (NetUtil.checkNet(this)) {
                    mListView.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.startHeaderRefresh();
                } else {
                    mListView.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.go_shopping:
                // Posts message code 10032 on the event bus before returning to MainActivity.
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task.
                Message mess = new Message();
                mess.what = 10032;
                EventBus.getDefault().post(mess);
                Intent goFirst = new Intent(this, MainActivity.class);
                goFirst.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(goFirst);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public void onRefresh(int id) {
        mGroupbuyListModel.getProductList(this);
    }

    @Override
    public void onLoadMore(int id) {

    }

    private void initTheme() {
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getActivityCloseImage());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        // The "go shopping" button gets a primary-color background with 8px rounded corners.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ThemeCenter.getInstance().getPrimaryColor());
        shape.setCornerRadius(8);
        mEmptyGoShopping.setBackground(shape);
        mEmptyGoShopping.setTextSize(ThemeCenter.getInstance().getH2Size());
    }
}
