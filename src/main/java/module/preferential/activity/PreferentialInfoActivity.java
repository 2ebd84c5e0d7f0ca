/*
 * Shows one promotional activity: a header with its details, and below it a paged product list.
 * The activity id comes from the intent. onRefresh fetches the activity info, and that response
 * decides from start_at and end_at (epoch seconds) whether products are requested at all. Product
 * responses fill the product header view and set paging from paged.more. An EventBus message with
 * what 10082 triggers a new refresh. The bus registration made in onCreate is undone in onDestroy.
 */
package module.preferential.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.LogUtil;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.preferential.view.ActivityProductView;
import module.preferential.view.PreferentialHeaderView;

import brarilia.model.ActivityInfoModel;
import brarilia.model.ActivityProductListModel;
import brarilia.protocol.ACTIVITY;
import brarilia.protocol.EcActivityGetApi;
import brarilia.protocol.EcProductListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class PreferentialInfoActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {

	private ImageView mBack;
	private TextView mTitle;

	private XListView mListView;
	private PreferentialHeaderView mPreferentialHeaderView;

	private ActivityProductView mActivityProductView;
	private ActivityInfoModel mActivityInfoModel;
	private ActivityProductListModel mProductListModel;
	private String mActivityID;
	private View mActivityProductChildView;
	private View mNonetLayout;
	private TextView mReload;

	/**
	 * Set only by the activity-info response; onLoadMore dereferences it, which is why paging
	 * starts disabled.
	 */
	private ACTIVITY activityInfo;
	
	/**
	 * Key of the intent extra; onCreate reads the same literal value.
	 */
	public static final String ACTIVITY_ID = "activity_id";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferential_info);
		
		// The isregister check avoids registering twice with the bus.
		if (!EventBus.getDefault().isregister(this))
			EventBus.getDefault().register(this);
		
		mActivityID = getIntent().getStringExtra("activity_id");
		this.initView();
	}
	
	private void initView(){
		mActivityInfoModel = new ActivityInfoModel(this);
		mProductListModel = new ActivityProductListModel(this);
		
		mBack = (ImageView)this.findViewById(R.id.user_top_view_back);
		mTitle = (TextView)this.findViewById(R.id.user_top_view_title);
		mListView = (XListView)this.findViewById(R.id.activity_preferential_info_listview);
		mNonetLayout = this.findViewById(R.id.no_network);
		mReload = (TextView)this.findViewById(R.id.not_network_reload);
		mActivityProductView = (ActivityProductView)LayoutInflater.from(this).inflate(R.layout.activity_product_view, null);
		mActivityProductChildView = mActivityProductView.findViewById(R.id.activity_product_view_child);
		mPreferentialHeaderView = (PreferentialHeaderView)LayoutInflater.from(this).inflate(R.layout.preferential_info_view, null);

		mBack.setOnClickListener(PreferentialInfoActivity.this);
		mReload.setOnClickListener(PreferentialInfoActivity.this);
		mListView.setXListViewListener(PreferentialInfoActivity.this, 0);
		mListView.setPullRefreshEnable(true);
		// Paging stays off until a product page arrives, as onLoadMore reads the activity info.
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(null);
		// The order of these calls sets the layout: the activity info header sits above the
		// product view.
		mListView.addHeaderView(mPreferentialHeaderView);
		mListView.addHeaderView(mActivityProductView);
		
		mTitle.setText(R.string.preferential_activity);

		// Products stay hidden until a non-empty product page arrives.
		mActivityProductChildView .setVisibility(View.GONE);
		if (NetUtil.checkNet(PreferentialInfoActivity.this)) {
			mListView.setVisibility(View.VISIBLE);
			mNonetLayout.setVisibility(View.GONE);
			mListView.startHeaderRefresh();
		} else {
			mListView.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Every posted event is cast to Message, and only what 10082 is acted on, by re-running the
	 * full refresh.
	 */
	public void onEvent(Object event) {

		Message message = (Message) event;
		if (message.what == 10082) {
			LogUtil.output("hhhhhhhhh更新啦");
			mListView.startHeaderRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			this.finish();
			break;
		case R.id.not_network_reload:
			if (NetUtil.checkNet(PreferentialInfoActivity.this)) {
				mListView.setVisibility(View.VISIBLE);
				mNonetLayout.setVisibility(View.GONE);
				mListView.startHeaderRefresh();
			} else {
				mListView.setVisibility(View.GONE);
				mNonetLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		mActivityInfoModel.getActivityInfo(PreferentialInfoActivity.this, mActivityID);
	}

	@Override
	public void onLoadMore(int id) {
		// Times are compared in seconds. For example, with start_at 1000, end_at 2000 and now
		// 1500, startTime is -500 and endTime is 500, so the next page is requested. With now at
		// 2500, endTime is -500 and nothing is requested.
		long currentTime = System.currentTimeMillis() / 1000;
		long startTime = Long.parseLong(activityInfo.start_at) - currentTime;
		long endTime = Long.parseLong(activityInfo.end_at) - currentTime;
		if (startTime <= 0 && endTime >= 0) {
			mProductListModel.getProductListNext(PreferentialInfoActivity.this, mActivityID);
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void OnHttpResponse(HttpApi httpapi) {

		if (httpapi.getClass() == EcActivityGetApi.class) {
			mListView.stopLoadMore();
			mListView.stopRefresh();

			// Stored for later onLoadMore calls, so they can re-check the activity window.
			activityInfo = mActivityInfoModel.activity;
			mPreferentialHeaderView.getInfo(activityInfo);
			
			long currentTime = System.currentTimeMillis() / 1000;
			long startTime = Long.parseLong(activityInfo.start_at) - currentTime;
			long endTime = Long.parseLong(activityInfo.end_at) - currentTime;
			// There are three cases. A running activity requests page one of the products. An
			// ended activity, or one not yet started, hides the products and turns paging off.
			if(startTime <= 0){//当前时间在活动开始之后
				if(endTime >= 0){//当前时间在活动结束之前
					mProductListModel.getProductList(this, mActivityID);
					mListView.loadMoreHide();
				}else{//当前时间在活动结束之后
					mListView.loadMoreHide();
					mPreferentialHeaderView.showEmptyLayout(false);
					mActivityProductChildView .setVisibility(View.GONE);
					mListView.setPullLoadEnable(false);
					mListView.loadMoreHide();
				}
			}else {//当前时间在活动开始之前
				mListView.loadMoreHide();
				mPreferentialHeaderView.showEmptyLayout(false);
				mActivityProductChildView .setVisibility(View.GONE);
				// Before the start time, the product view is also cleared with an empty list, so
				// products from an earlier refresh are not left behind.
				mActivityProductView.bindData(new ArrayList<>());
				mListView.setPullLoadEnable(false);
				mListView.loadMoreHide();
			}
		} else if (httpapi.getClass() == EcProductListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			// The cast gives access to the paging info in the response; the products themselves
			// are read from the model.
			EcProductListApi productListApi = (EcProductListApi) httpapi;
			
			if(mProductListModel.products.size() > 0){
				mActivityProductChildView .setVisibility(View.VISIBLE);
				mActivityProductView.bindData(mProductListModel.products);
				// Paging is first switched on and then set again from paged.more: 1 keeps it on,
				// and any other value turns it off.
				mListView.setPullLoadEnable(true);
				mPreferentialHeaderView.showEmptyLayout(false);
				mListView.loadMoreShow();
				if(productListApi.response.paged.more == 1){//有更多数据
					mListView.setPullLoadEnable(true);
				}else{
					mListView.setPullLoadEnable(false);
				}
			}else{
				// An empty page shows the header's empty layout and turns paging off.
				mPreferentialHeaderView.showEmptyLayout(true);
				mActivityProductChildView .setVisibility(View.GONE);
				mListView.setPullLoadEnable(false);
				mListView.loadMoreHide();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in onCreate, so the bus stops delivering
		// events to a destroyed activity.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
