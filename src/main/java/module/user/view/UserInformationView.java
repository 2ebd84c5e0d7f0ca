package module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import module.user.adapter.UserInformationAdapter;

import brarilia.protocol.USER_INFORMATION;

import uikit.component.NoScrollLineGridView;

/**
 * Grid of user-center shortcuts. The list order is the grid order.
 */
public class UserInformationView extends LinearLayout implements View.OnClickListener{

	private NoScrollLineGridView mGridView;
	private Context mContext;
	
	private ArrayList<USER_INFORMATION> mUserInformations;
	
	public UserInformationView(Context context) {
		super(context);
		mContext = context;
	}
	
	public UserInformationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public UserInformationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor preview, init is skipped and the grid stays empty.
		if(isInEditMode()){
			return;
		}
		init();
	}
	
	private void init(){
	
		mGridView = (NoScrollLineGridView)findViewById(R.id.user_information_gridview);
		// The first three entries are always present. Score, cash gift and coupon are added only
		// when their feature flags are on. Help is always last.
		mUserInformations = new ArrayList<USER_INFORMATION>();
		USER_INFORMATION mUserInformation = new USER_INFORMATION();
		mUserInformation.title = mContext.getResources().getString(R.string.my_collect);
		mUserInformation.image = ThemeCenter.getInstance().getMyFavoriteIcon();
		// type identifies the entry, while title changes with locale. Keep each type string
		// unique.
		mUserInformation.type = "my_collect";
		mUserInformations.add(mUserInformation);
		
		mUserInformation = new USER_INFORMATION();
		mUserInformation.title = mContext.getResources().getString(R.string.address_title);
		mUserInformation.image = ThemeCenter.getInstance().getAddressManagerIcon();
		mUserInformation.type = "address_manager";
		mUserInformations.add(mUserInformation);
		
		mUserInformation = new USER_INFORMATION();
		mUserInformation.title = mContext.getResources().getString(R.string.news_center);
		mUserInformation.image = ThemeCenter.getInstance().getMessageIcon();
		mUserInformation.type = "news_center";
		mUserInformations.add(mUserInformation);
		
		if(AppDataCenter.getInstance().isScoreEnable()){
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.my_score);
			mUserInformation.image = ThemeCenter.getInstance().getScoreIcon();
			mUserInformation.type = "my_score";
			mUserInformations.add(mUserInformation);
		}
		
		if(AppDataCenter.getInstance().isCashgiftEnable()){
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.my_cashgift);
			mUserInformation.image = ThemeCenter.getInstance().getCashgiftIcon();
			mUserInformation.type = "my_cashgift";
			mUserInformations.add(mUserInformation);
		}
		
		if(AppDataCenter.getInstance().isCouponEnable()){
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.coupons);
			mUserInformation.image = ThemeCenter.getInstance().getCouponIcon();
			mUserInformation.type = "my_coupon";
			mUserInformations.add(mUserInformation);
		}
		
		
		// Recommend and balance appear only when B2B2C is disabled, always in that order.
		if(!AppDataCenter.getInstance().isB2B2CEnable()){
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.my_recommend);
			mUserInformation.image = ThemeCenter.getInstance().getMyRecommentIcon();
			mUserInformation.type = "my_recommend";
			mUserInformations.add(mUserInformation);
			mUserInformation = new USER_INFORMATION();
			mUserInformation.title = mContext.getResources().getString(R.string.my_balance);
			mUserInformation.image = ThemeCenter.getInstance().getMyCapitalIcon();
			mUserInformation.type = "my_balance";
			mUserInformations.add(mUserInformation);
		}

		mUserInformation = new USER_INFORMATION();
		mUserInformation.title = mContext.getResources().getString(R.string.useing_help);
		mUserInformation.image = ThemeCenter.getInstance().getClauseIcon();
		mUserInformation.type = "useing_help";
		mUserInformations.add(mUserInformation);
		UserInformationAdapter adapter = new UserInformationAdapter(mContext, mUserInformations);
		mGridView.setAdapter(adapter);
	}
	
	/**
	 * Does nothing. The grid is fully built in onFinishInflate.
	 */
	public void bindData(){
		
	}
	
	/**
	 * No listener is registered with this view here, so this switch has no effect.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
