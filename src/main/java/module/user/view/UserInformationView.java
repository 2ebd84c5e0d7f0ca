/*
 * A grid of shortcut entries for the user page. After inflation (skipped in the layout editor
 * preview), init builds a list of USER_INFORMATION items, each with a localized title, a
 * ThemeCenter icon and a fixed type string, and hands it to UserInformationAdapter. Collect,
 * address and news always come first and help always comes last. Score, cash gift and coupon
 * appear only when AppDataCenter enables them, and recommend and balance only when B2B2C is off.
 * bindData and onClick have no effect.
 */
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
		// In the editor preview init is skipped, so no resource or ThemeCenter and AppDataCenter
		// lookups run there.
		if(isInEditMode()){
			return;
		}
		init();
	}
	
	/**
	 * Insertion order is grid order. For example, with score and coupon on, cash gift off and
	 * B2B2C on, the grid holds six entries: collect, address, news, score, coupon, help.
	 */
	private void init(){
	
		mGridView = (NoScrollLineGridView)findViewById(R.id.user_information_gridview);
		mUserInformations = new ArrayList<USER_INFORMATION>();
		USER_INFORMATION item = new USER_INFORMATION();
		item.title = mContext.getResources().getString(R.string.my_collect);
		item.image = ThemeCenter.getInstance().getMyFavoriteIcon();
		item.type = "my_collect";
		mUserInformations.add(item);
		
		// The variable is reused, but each entry is a new object, so the list never holds the same
		// item twice.
		item = new USER_INFORMATION();
		item.title = mContext.getResources().getString(R.string.address_title);
		item.image = ThemeCenter.getInstance().getAddressManagerIcon();
		item.type = "address_manager";
		mUserInformations.add(item);
		
		item = new USER_INFORMATION();
		item.title = mContext.getResources().getString(R.string.news_center);
		item.image = ThemeCenter.getInstance().getMessageIcon();
		item.type = "news_center";
		mUserInformations.add(item);
		
		if(AppDataCenter.getInstance().isScoreEnable()){
			item = new USER_INFORMATION();
			item.title = mContext.getResources().getString(R.string.my_score);
			item.image = ThemeCenter.getInstance().getScoreIcon();
			item.type = "my_score";
			mUserInformations.add(item);
		}
		
		if(AppDataCenter.getInstance().isCashgiftEnable()){
			item = new USER_INFORMATION();
			item.title = mContext.getResources().getString(R.string.my_cashgift);
			item.image = ThemeCenter.getInstance().getCashgiftIcon();
			item.type = "my_cashgift";
			mUserInformations.add(item);
		}
		
		if(AppDataCenter.getInstance().isCouponEnable()){
			item = new USER_INFORMATION();
			item.title = mContext.getResources().getString(R.string.coupons);
			item.image = ThemeCenter.getInstance().getCouponIcon();
			item.type = "my_coupon";
			mUserInformations.add(item);
		}
		
		
		// Negated test: recommend and balance are added together, only when B2B2C is disabled.
		if(!AppDataCenter.getInstance().isB2B2CEnable()){
			item = new USER_INFORMATION();
			item.title = mContext.getResources().getString(R.string.my_recommend);
			item.image = ThemeCenter.getInstance().getMyRecommentIcon();
			item.type = "my_recommend";
			mUserInformations.add(item);
			item = new USER_INFORMATION();
			item.title = mContext.getResources().getString(R.string.my_balance);
			item.image = ThemeCenter.getInstance().getMyCapitalIcon();
			item.type = "my_balance";
			mUserInformations.add(item);
		}

		item = new USER_INFORMATION();
		item.title = mContext.getResources().getString(R.string.useing_help);
		item.image = ThemeCenter.getInstance().getClauseIcon();
		item.type = "useing_help";
		mUserInformations.add(item);
		mGridView.setAdapter(new UserInformationAdapter(mContext, mUserInformations));
	}
	
	/**
	 * Nothing to refresh here; the entries are fixed once init has run after inflation.
	 */
	public void bindData(){
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
