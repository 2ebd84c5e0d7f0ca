/*
 * Shows the invitation screen as a pull-to-refresh XListView with no rows of its own: its content
 * is two header views, the invitation summary panel and the invitation log list. A pull-down,
 * onResume and onActivityResult all call InvitationDetailModule.refresh with this fragment as the
 * callback, and load-more calls loadMore. OnHttpResponse then stops both spinners, fills the
 * summary from the module's mInvitationInfo and binds its invitationLogs into the log list. The
 * module is built in onCreateView, which must run before onResume because that path reaches both
 * the module and the views.
 */
package com.ixlatro.hbsc.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.ixlatro.hbsc.Module.InvitationDetailModule;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.adapter.UserStatus;
import com.ixlatro.hbsc.utils.ShareUtil;
import com.ixlatro.hbsc.view.MyInvitationlogList;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.protocol.EcRecommendProductListResponse;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class FragmentMyInvitation extends FragmentBase implements IXListViewListener, HttpApiResponse{


	private XListView mXlistView;
	private MyInvitationlogList  logList;
    private ListView logListView;
	private View mMyMainView;
	private View mView;
	private boolean mIsHidden = false;
	private boolean mHasBack = true;

	private String mLink;
	private InvitationDetailModule mInvitationDetailModule;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.top_profile_layout, null);
        mXlistView = (XListView) mView.findViewById(R.id.top_profile_listview);

        mMyMainView = inflater.inflate(R.layout.my_invitaion,null);

		logList = (MyInvitationlogList) inflater.inflate(R.layout.my_invitation_loglist, null);
		logListView = (ListView) logList.findViewById(R.id.list_invitation_log);

		mXlistView.setXListViewListener(this, 0);
		mXlistView.loadMoreHide();

		// With a null adapter the list has no data rows, so the two header views added next are
		// all it shows.
		mXlistView.setAdapter(null);
		mXlistView.addHeaderView(mMyMainView);
		mXlistView.addHeaderView(logList);
		mXlistView.setPullRefreshEnable(true);

		mView.setOnClickListener(null);

		title = "邀请好友";

		// Built after the views because a refresh from onResume ends in OnHttpResponse, which
		// writes into those views.
		mInvitationDetailModule = new InvitationDetailModule(getActivity());
		needShare = true;
		InitMyViewData();

		return mView;
	}

	@Override
	public void onLoadMore(int id) {
		mInvitationDetailModule.loadMore(this);
	}

	@Override
	public void onRefresh(int id) {
		mInvitationDetailModule.refresh(this, true);
	}

	protected void InitMyViewData(){
        mMyMainView.findViewById(R.id.my_invitation_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareWx(getContext() ,wxAPI,UserStatus.user().getShareUrl(),"我已经参加了互相宝的优惠活动, 送你10000元的体验创建额度, 赶紧去领取吧","互相宝有一个不错的活动，赶快来看看吧。");
            }
        });
    }

    /**
     * The %d formats need getMoney and getMonthMoney to return integer types, or String.format
     * throws; for example, 120 renders as ¥120.
     */
    private void updateInvitationInfo() {
        ((TextView)mMyMainView.findViewById(R.id.my_invitation_total)).setText(String.format("总计：¥%d",  mInvitationDetailModule.mInvitationInfo.getMoney()));
        ((TextView)mMyMainView.findViewById(R.id.my_invitation_month)).setText( String.format("本月：¥%d",  mInvitationDetailModule.mInvitationInfo.getMonthMoney()));
        ((TextView)mMyMainView.findViewById(R.id.tips2)).setText( String.format("可得好友参与金额的%s奖励",  mInvitationDetailModule.mInvitationInfo.getRateInfo()));
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
       Log.d("www", "onActivityResult ");
       updateUserStates();
        Log.d("www", "fragment ");
	}

	public void hasBack(boolean hasBack) {
		mHasBack = hasBack;
	}

	public void setLink(String link) {
		mLink = link;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateUserStates();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mIsHidden = hidden;

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when registered, so a fragment that never subscribed to the EventBus is
		// left alone.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Passes 0 as the list id; onRefresh ignores the id and always refreshes from the first page.
	 */
	public void updateUserStates() {
		onRefresh(0);
	}

	/**
	 * On any broadcast, refreshes the fragment it was constructed with; the "data" extra is read
	 * but its value is discarded.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		FragmentMyInvitation myMain;

		public MyBroadcastReceiver(FragmentMyInvitation myMain) {
			this.myMain = myMain;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getStringExtra("data");
			myMain.updateUserStates();
		}
	}


	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp != null)
		{
			int res = baseResp.errCode;
		}
	}

	/**
	 * Called for both refresh and load-more results. For example, 5 logs with more == 0 shows the
	 * list and the footer but turns pull-load off, while 0 logs hides both the list and the
	 * footer.
	 */
	@Override
	public void OnHttpResponse(HttpApi api) {
		mXlistView.stopRefresh();
		mXlistView.stopLoadMore();
		updateInvitationInfo();

		if(mInvitationDetailModule.invitationLogs.size()>0) {
            logListView.setVisibility(View.VISIBLE);
            logList.bindData(mInvitationDetailModule.invitationLogs);
            // This is overridden just below by the module's more flag; only more == 1 leaves
            // load-more on.
            mXlistView.setPullLoadEnable(true);
            mXlistView.loadMoreShow();
            if (mInvitationDetailModule.more == 1)
                mXlistView.setPullLoadEnable(true);
            else
                mXlistView.setPullLoadEnable(false);
        }
		else{
            logListView.setVisibility(View.GONE);
            mXlistView.setPullLoadEnable(false);
            mXlistView.loadMoreHide();
        }
	}

	/**
	 * Parses the cached recommended-product JSON. If it holds no products and there is no network,
	 * the log list is hidden. An empty cache does nothing, and malformed JSON is printed and
	 * ignored.
	 */
	private void readProductCache() {
		String data = AppDataCenter.getInstance().getRecommendProductData();

		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jo = new JSONObject(data);
				EcRecommendProductListResponse resp = new EcRecommendProductListResponse();
				resp.fromJson(jo);
				if(resp.products.size()==0){
					if(!NetUtil.checkNet(getActivity())) logListView.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


}
