/*
 * Shows a three-tab coupon screen, one pager page each for available, used and expired coupons.
 * onCreateView inflates the layout, and initView finds, wires and themes the header views, then
 * calls initViewPager, which builds the pages and the page-change listener. The starting tab comes
 * from setType unless the host activity's intent carries a "type" extra. Header taps only call
 * setCurrentItem. The listener then highlights the chosen header, shows its underline and binds
 * that page with the matching coupon status. onResume and onPause bracket LeanCloud tracking under
 * "/coupon/list".
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import module.user.adapter.CouponPageAdapter;
import module.user.view.CouponPageView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_COUPON_STATUS;

public class CouponFragment extends Fragment implements View.OnClickListener {
	/**
	 * Page indexes for the tabs and the accepted starting types; other values leave the pager on
	 * page 0.
	 */
	public final static int POSITION_ZERO = 0;
	public final static int POSITION_ONE = 1;
	public final static int POSITION_TWO = 2;
	/* topview */
	private ImageView mBack;
	private TextView mTitle;
	private TextView mUnuseTitle;
	private TextView mUsedTitle;
	private TextView mGoneTitle;
	private View mUnuseLine;
	private View mUsedLine;
	private View mGoneLine;
	private View mUnuseLayout;
	private View mUsedLayout;
	private View mGoneLayout;

	/* viewpager */
	private ViewPager mViewPager;

	private CouponPageAdapter mPagerAdapter;
	private ArrayList<CouponPageView> mAllViews = new ArrayList<CouponPageView>();
	/*
	 * 0 未使用 1 已用完 2 已失效
	 */
	private int mType;
	/**
	 * Consulted once in initView, so hasBack has to be set before onCreateView runs.
	 */
	private boolean mHasBack = true;
	private View mView;

	public void hasBack(boolean value) {
		this.mHasBack = value;
	}
	/**
	 * Starting tab; overridden in onCreateView when the intent has a "type" extra.
	 */
	public void setType(int type){
		mType = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_coupon, null);
		// Making the root clickable, which even a null listener does, keeps taps from passing
		// through to views behind it.
		mView.setOnClickListener(null);
		initView();
		if (getActivity().getIntent().hasExtra("type")){
			// With no extra, mType keeps the value from setType, or 0 if setType was never called.
			mType = getActivity().getIntent().getIntExtra("type", mType);
		}
		// Selecting page 1 or 2 triggers onPageSelected, which binds and restyles; for 0 the page
		// bound in initViewPager stays.
		switch (mType){
			case POSITION_ZERO:
				mViewPager.setCurrentItem(POSITION_ZERO);
				break;
			case POSITION_ONE:
				mViewPager.setCurrentItem(POSITION_ONE);
				break;
			case POSITION_TWO:
				mViewPager.setCurrentItem(POSITION_TWO);
				break;
		}

		return mView;
	}

	/**
	 * Requires mView to be inflated; headers end up styled for page 0, as the POSITION_ZERO branch
	 * would leave them.
	 */
	private void initView() {
		mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
		mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
		mUnuseTitle = (TextView) mView.findViewById(R.id.coupon_unuse_title);
		mUsedTitle = (TextView) mView.findViewById(R.id.coupon_used_title);
		mGoneTitle = (TextView) mView.findViewById(R.id.coupon_gone_title);
		mUnuseLine = mView.findViewById(R.id.coupon_unuse_line);
		mUsedLine = mView.findViewById(R.id.coupon_used_line);
		mGoneLine = mView.findViewById(R.id.coupon_gone_line);
		mUnuseLayout = mView.findViewById(R.id.coupon_unuse_layout);
		mUsedLayout = mView.findViewById(R.id.coupon_used_layout);
		mGoneLayout = mView.findViewById(R.id.coupon_gone_layout);
		mViewPager = (ViewPager) mView.findViewById(R.id.coupon_view_pager);

		if (!mHasBack) {
			mBack.setVisibility(View.GONE);
		}

		mBack.setOnClickListener(this);
		mUnuseLayout.setOnClickListener(this);
		mUsedLayout.setOnClickListener(this);
		mGoneLayout.setOnClickListener(this);
		mTitle.setText(getActivity().getResources().getString(R.string.my_coupons));

		mUnuseTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mUsedTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mGoneTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mUnuseLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mUsedLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mGoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		// The first header starts in the primary color and the others light, matching page 0 as
		// the initial page.
		mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());

		initViewPager();
	}


	/**
	 * The three pages come from one layout and differ only in the coupon status passed to
	 * bindData.
	 */
	private void initViewPager() {

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		CouponPageView unUsePagerView = (CouponPageView) inflater.inflate(
				R.layout.coupon_view_pager_layout, null);
		CouponPageView usedPagerView = (CouponPageView) inflater.inflate(
				R.layout.coupon_view_pager_layout, null);
		CouponPageView expiredPageView = (CouponPageView) inflater.inflate(
				R.layout.coupon_view_pager_layout, null);

		// Order sets the page index and must agree with the POSITION constants and the statuses in
		// onPageSelected: available, used, expired. A recreated view drops the old pages.
		mAllViews.clear();
		mAllViews.add(unUsePagerView);
		mAllViews.add(usedPagerView);
		mAllViews.add(expiredPageView);

		// The adapter holds mAllViews itself, so the page order must stay fixed while the pager
		// shows it.
		mPagerAdapter = new CouponPageAdapter(getActivity(), mAllViews);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(POSITION_ZERO);
		// Bound directly because the listener below does not exist yet when page 0 becomes
		// current.
		mAllViews.get(POSITION_ZERO).bindData(ENUM_COUPON_STATUS.AVAILABLE.value());

		// Handles swipes and header taps alike, since both end in a page change.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int selectIndex) {

				// Every selection rebinds, so returning to a tab binds its status again; for
				// example, going 0, then 2, then 0 binds AVAILABLE twice.
				switch (selectIndex) {
					case POSITION_ZERO:
						mUnuseLine.setVisibility(View.VISIBLE);
						mUsedLine.setVisibility(View.GONE);
						mGoneLine.setVisibility(View.GONE);
						mAllViews.get(selectIndex).bindData(ENUM_COUPON_STATUS.AVAILABLE.value());

						mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
						mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
						mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
						break;
					case POSITION_ONE:
						mUnuseLine.setVisibility(View.GONE);
						mUsedLine.setVisibility(View.VISIBLE);
						mGoneLine.setVisibility(View.GONE);
						mAllViews.get(selectIndex).bindData(ENUM_COUPON_STATUS.USED.value());

						mUnuseTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
						mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
						mUsedTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
						break;
					case POSITION_TWO:
						mUnuseLine.setVisibility(View.GONE);
						mUsedLine.setVisibility(View.GONE);
						mGoneLine.setVisibility(View.VISIBLE);
						mAllViews.get(selectIndex).bindData(ENUM_COUPON_STATUS.EXPIRED.value());

						mUnuseTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
						mGoneTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
						mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void onClick(View view) {
		// Header taps log a LeanCloud event and move the pager, and the listener updates headers
		// and data.
		switch (view.getId()) {
			case R.id.coupon_unuse_layout:
				LeancloudUtil.onEvent(getActivity(), "/coupon/list", "click/available");
				mViewPager.setCurrentItem(POSITION_ZERO);
				break;
			case R.id.coupon_used_layout:
				LeancloudUtil.onEvent(getActivity(), "/coupon/list", "click/used");
				mViewPager.setCurrentItem(POSITION_ONE);
				break;
			case R.id.coupon_gone_layout:
				LeancloudUtil.onEvent(getActivity(), "/coupon/list", "click/expired");
				mViewPager.setCurrentItem(POSITION_TWO);
				break;
			case R.id.user_top_view_back:
				// Back ends the host activity as a whole.
				getActivity().finish();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Matched by onFragmentEnd in onPause with the same page name.
		LeancloudUtil.onFragmentStart("/coupon/list");
	}

	@Override
	public void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/coupon/list");
	}

}
