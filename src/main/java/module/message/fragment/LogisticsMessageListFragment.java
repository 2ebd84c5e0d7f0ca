/*
 * Shows the order (logistics) message list in a pull-to-refresh XListView whose data comes from a
 * MessageModel. onCreateView builds and themes the views and starts a header refresh only if the
 * network check passes; otherwise it shows the no-network layout. The refresh and load-more
 * callbacks ask the model for the first or the next page, with this fragment as the response
 * handler. OnHttpResponse then stops both loading indicators, binds the model's list to the
 * adapter, and saves the first message's created_at in shared preferences under a key built from
 * the ORDER message type. hasBack only takes effect if it is called before the view is created.
 */
package module.message.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.ixlatro.hbsc.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.message.adapter.LogisticsMessageListAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.MessageModel;
import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcMessageOrderListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 消息列表
 * 
 */
public class LogisticsMessageListFragment extends Fragment implements IXListViewListener, HttpApiResponse, View.OnClickListener {

	/**
	 * Opened on the UserAppConst.USER_DATA preferences file; the editor is kept so that each
	 * non-empty response can write the newest message time.
	 */
	public SharedPreferences mShared;
	public SharedPreferences.Editor mEditor;
	
	private View mView;
	
	private ImageView            mBack;
	private TextView             mTitle;
	private View                 mNonetLayout;
	private TextView             mReload;
	private XListView            mListView;
	private LogisticsMessageListAdapter      mMessageListAdapter;
	private MessageModel         mMessageModel;
	private boolean              mHasBack = true;

	private View                 mHeaderView;
	/**
	 * The empty-state view sits inside the list header, so it scrolls with the list and is shown
	 * or hidden on each response rather than swapping layouts.
	 */
	private View                 mNoMessageLayout;
	
	private TextView             mEmptyTips ;
	private ImageView            mEmptyImg ;
	
	public LogisticsMessageListFragment(){}
	
	public void hasBack(boolean hasback){
		mHasBack = hasback;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mView = inflater.inflate(R.layout.message_list, null);
		// Passing null still marks the root clickable, so taps on empty space are consumed here
		// instead of reaching views behind the fragment.
		mView.setOnClickListener(null);
		
		mShared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
		mEditor = mShared.edit();
		
		mBack = (ImageView)mView.findViewById(R.id.user_top_view_back);
		mTitle= (TextView)mView.findViewById(R.id.user_top_view_title);
		mNonetLayout = mView.findViewById(R.id.no_network);
		mReload = (TextView) mView.findViewById(R.id.not_network_reload);
		mListView = (XListView)mView.findViewById(R.id.message_list);
		mHeaderView = View.inflate(getActivity(), R.layout.no_message_layout, null);
		mNoMessageLayout = mHeaderView.findViewById(R.id.no_message);
		
		mTitle.setText(R.string.logistics_news);
		mReload.setOnClickListener(this);
		
		mEmptyTips = (TextView)mHeaderView.findViewById(R.id.no_message_tips);
		mEmptyImg = (ImageView)mHeaderView.findViewById(R.id.no_message_img);
		GradientDrawable style = new GradientDrawable();
		style.setColor(ThemeCenter.getInstance().getPrimaryColor());
		style.setCornerRadius(8);
		mReload.setBackground(style);
		
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getMessageEmptyIcon());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		// mHasBack is read only at this point, so calling hasBack after the view exists has no
		// visible effect.
		if(!mHasBack){
			mBack.setVisibility(View.GONE);
		}
		
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		mMessageModel = new MessageModel(getActivity());
		
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(LogisticsMessageListFragment.this, 0);
		// The header is attached while no adapter is set; the real adapter is only created in the
		// first OnHttpResponse.
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(null);
		
		if(NetUtil.checkNet(getActivity())){
			mNonetLayout.setVisibility(View.GONE);
			// Data is not requested directly here; the header refresh goes through the listener
			// registered above with id 0, which leads to onRefresh and then OnHttpResponse.
			mListView.startHeaderRefresh();
		}else{
			mListView.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
        
        return mView;
	}

	public void onRefresh(int id) {
		mMessageModel.logisticsMessageList(this);
	}

	public void onLoadMore(int id) {				
		mMessageModel.logisticsMessageListMore(this);
	}

	public void OnHttpResponse(HttpApi httpapi) 
	{
		//接口返回数据
		if (httpapi.getClass() == EcMessageOrderListApi.class) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			// The first response creates the adapter. Later responses only repoint its list at the
			// model's current list and notify it, so scroll position and header stay in place.
			if(mMessageListAdapter==null){
				mMessageListAdapter = new LogisticsMessageListAdapter(getActivity(),mMessageModel.logisticsMessages);
				mListView.setAdapter(mMessageListAdapter);
			}else{
				mMessageListAdapter.list = mMessageModel.logisticsMessages;
				mMessageListAdapter.notifyDataSetChanged();
			}
			if(mMessageModel.logisticsMessages.size() > 0){
				// Element 0 is taken as the newest message. Its created_at is stored under
				// "messageLastTime" followed by the ORDER type value, and commit writes it
				// synchronously.
				mEditor.putString("messageLastTime"+ENUM_MESSAGE_TYPE.ORDER.value(),mMessageModel.logisticsMessages.get(0).created_at);
				mEditor.commit();
				mNoMessageLayout.setVisibility(View.GONE);
				// The model's more flag drives paging: 0 turns pull-to-load off, and any other
				// value turns it on.
				if(mMessageModel.more == 0){//没有更多数据
					mListView.setPullLoadEnable(false);
				}else{
					mListView.setPullLoadEnable(true);
				}
			}else{
				// An empty list shows the empty-state header and leaves the pull-load setting as
				// it was.
				mNoMessageLayout.setVisibility(View.VISIBLE);
				mListView.stopLoadMore();
			}
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired: it starts here and ends in onPause with the same path string.
		LeancloudUtil.onFragmentStart("/order/message/list");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/order/message/list");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.not_network_reload:
			// Reload checks the network again and toggles the same views as onCreateView, but it
			// also makes the list visible again, since the list may have been hidden by the
			// offline branch.
			if(NetUtil.checkNet(getActivity())){
				mListView.setVisibility(View.VISIBLE);
				mNonetLayout.setVisibility(View.GONE);
				mListView.startHeaderRefresh();
			}else{
				mListView.setVisibility(View.GONE);
				mNonetLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
