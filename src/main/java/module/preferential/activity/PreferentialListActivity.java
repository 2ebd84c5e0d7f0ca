/*
 * Shows the list of promotional activities and the screens for having no network and having no
 * activities. On creation it checks the network and either starts a header refresh or swaps the
 * list for the no-network layout. onRefresh asks ActivityListModel for the list, and
 * OnHttpResponse turns the reply into either the empty-state tip or adapter rows. The reload
 * button repeats the network check. The empty tip lives in a list header so it scrolls with
 * pull-to-refresh. PreferentialAdapter is built on the first non-empty reply, shares the model's
 * activities list, and is reused after that.
 */
package module.preferential.activity;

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

import module.home.activity.MainActivity;
import module.preferential.adapter.PreferentialAdapter;

import brarilia.model.ActivityListModel;
import brarilia.protocol.EcActivityListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class PreferentialListActivity extends BaseActivity implements View.OnClickListener, IXListViewListener,HttpApiResponse{

    private TextView mTitle;
    private XListView mListView;

    private ImageView mBack;

    /**
     * Owns the activities list that the adapter displays; its getActivityList call fills it before
     * OnHttpResponse runs.
     */
    private ActivityListModel mActivityListModel;
    /**
     * Stays null until the first non-empty reply, so the empty branch of OnHttpResponse has to
     * check for null before notifying.
     */
    private PreferentialAdapter mPreferentialAdapter;

    private View mNonetLayout;  //无网络状态的界面
    private TextView mReload;

    /**
     * Inflated from the empty-state layout and added as a list header. Only its inner no_activitys
     * view is toggled, so the header itself always stays in the list.
     */
    private View mHeaderView;
    private View mNoActivityLayout;

    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private TextView mEmptyGoShopping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferential);
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mListView = (XListView) findViewById(R.id.activity_preferential_listview);
        mTitle.setText(R.string.preferential_activity);
        mActivityListModel = new ActivityListModel(this);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);

        //主要是一些优惠活动为空的提示
        mHeaderView = View.inflate(this,R.layout.no_activity_layout,null);
        mNoActivityLayout = mHeaderView.findViewById(R.id.no_activitys);
        mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_activitys_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_activitys_img);
        mEmptyGoShopping = (TextView) mHeaderView.findViewById(R.id.go_shopping);

        // Has to run after the header's child views are looked up, because initTheme styles
        // mEmptyImg, mEmptyTips and mEmptyGoShopping.
        initTheme();

        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);
        mEmptyGoShopping.setOnClickListener(this);

        // Pull-to-refresh is on and load-more is off, matching the empty onLoadMore: every refresh
        // fetches the whole list again.
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.loadMoreHide();

        // The header is added before any adapter is set, and the real adapter is set only once
        // data arrives.
        mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(null);

        // This same online/offline switch is repeated by the reload button in onClick.
        if(NetUtil.checkNet(this)){
            mListView.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            mListView.startHeaderRefresh();
        }else{
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Replies are told apart by their exact class, so a reply of any other API type is ignored
        // here. Both the refresh and load-more indicators are stopped whether the list is empty or
        // not.
        if(httpApi.getClass() == EcActivityListApi.class){
            mListView.stopRefresh();
            mListView.stopLoadMore();

            // An empty result shows the tip in the header. An adapter already set shares the
            // model's now empty list and is notified, so its old rows go.
            if(mActivityListModel.activities.size() == 0){
                //无优惠活动提示
                mListView.loadMoreHide();
                mNoActivityLayout.setVisibility(View.VISIBLE);
                if(mPreferentialAdapter != null){
                    mPreferentialAdapter.notifyDataSetChanged();
                }
            }else{
                mListView.setVisibility(View.VISIBLE);
                mNoActivityLayout.setVisibility(View.GONE);
                // The first non-empty reply wraps the model's list in a new adapter. Later replies
                // point the adapter at the model's current list and redraw.
                if(mPreferentialAdapter == null){
                    mPreferentialAdapter = new PreferentialAdapter(this,mActivityListModel.activities);
                    mListView.setAdapter(mPreferentialAdapter);
                }else{
                    mPreferentialAdapter.list = mActivityListModel.activities;
                    mPreferentialAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.not_network_reload:
                if(NetUtil.checkNet(this)){
                    mListView.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.startHeaderRefresh();
                }else{
                    mListView.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Posts a bus message and then returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP
            // finishes the activities above an existing MainActivity in the task instead of
            // stacking a new one on top.
            case R.id.go_shopping:
                Message msg = new Message();
                msg.what = 10032;
                EventBus.getDefault().post(msg);
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * Each refresh reloads the whole list; id is ignored.
     */
    @Override
    public void onRefresh(int id) {
        // The model receives this activity as its callback target, and the reply is handled in
        // OnHttpResponse.
        mActivityListModel.getActivityList(this);
    }

    /**
     * Styles only the empty-state header from ThemeCenter. The button gets a GradientDrawable in
     * the primary color with a corner radius of 8, which GradientDrawable reads as pixels.
     */
    private void initTheme() {
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getActivityCloseImage());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        //设置按钮背景色
        GradientDrawable btnBackgroundDrawable = new GradientDrawable();
        btnBackgroundDrawable.setColor(ThemeCenter.getInstance().getPrimaryColor());
        btnBackgroundDrawable.setCornerRadius(8);
        mEmptyGoShopping.setBackground(btnBackgroundDrawable);
        mEmptyGoShopping.setTextSize(ThemeCenter.getInstance().getH2Size());
    }
}
