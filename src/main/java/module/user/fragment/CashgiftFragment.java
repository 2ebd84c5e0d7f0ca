/*
 * Shows a three-tab screen of cash gifts, one pager page per status: available, used and expired.
 * onCreateView inflates the layout, and initView finds the header views, wires their taps and
 * themes them, then initViewPager builds the pages and the page-change listener. The starting tab
 * comes from setType, or from the host activity's "type" intent extra when that is present. Header
 * taps only move the pager. The listener then highlights the matching header, shows its underline
 * and binds that page with its status. onResume and onPause bracket the visible time for LeanCloud
 * page tracking under "/cashgift".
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

import module.user.adapter.CashgiftPagerAdapter;
import module.user.view.CashgiftPagerView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_CASHGIFT_STATUS;

public class CashgiftFragment extends Fragment implements View.OnClickListener {
    /**
     * Page indexes of the three tabs, also used as the accepted values of setType and the "type"
     * extra; any other value leaves the pager on page 0.
     */
    public final static int POSITION_ZERO = 0;
    public final static int POSITION_ONE = 1;
    public final static int POSITION_TWO = 2;
    /*topview*/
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

    /*viewpager*/
    private CashgiftPagerAdapter mPagerAdapter;
    private ArrayList<CashgiftPagerView> mAllViews = new ArrayList<CashgiftPagerView>();
    private ViewPager mViewPager;
    /*
     *0 未使用
     *1 已用完
     *2 已失效
     */
    private int mType;
    /**
     * Read only inside initView, so hasBack must be called before the view is created for the back
     * button to be hidden.
     */
    private boolean mHasBack = true;
    private View mView;

    public void hasBack(boolean value) {
        mHasBack = value;
    }

    /**
     * Chooses the starting tab, but a "type" intent extra, when present, replaces this value in
     * onCreateView.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_cashgift, null);
        // Setting even a null listener makes the root clickable, so it consumes taps instead of
        // letting them reach views beneath it.
        mView.setOnClickListener(null);
        initView();
        // The current mType is the fallback, so with setType(2) and an extra type=1 the screen
        // opens on page 1.
        if (getActivity().getIntent().hasExtra("type")) {
            mType = getActivity().getIntent().getIntExtra("type", mType);
        }
        // Moving to page 1 or 2 fires onPageSelected, which binds that page and restyles the
        // headers; type 0 or an unknown value keeps page 0, already bound in initViewPager.
        switch (mType) {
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
     * Needs mView inflated first; it leaves the headers styled for page 0 selected, the same state
     * the POSITION_ZERO branch of the listener produces.
     */
    private void initView() {
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mUnuseTitle = (TextView) mView.findViewById(R.id.cashgift_unuse_title);
        mUsedTitle = (TextView) mView.findViewById(R.id.cashgift_used_title);
        mGoneTitle = (TextView) mView.findViewById(R.id.cashgift_gone_title);
        mUnuseLine = mView.findViewById(R.id.cashgift_unuse_line);
        mUsedLine = mView.findViewById(R.id.cashgift_used_line);
        mGoneLine = mView.findViewById(R.id.cashgift_gone_line);
        mUnuseLayout = mView.findViewById(R.id.cashgift_unuse_layout);
        mUsedLayout = mView.findViewById(R.id.cashgift_used_layout);
        mGoneLayout = mView.findViewById(R.id.cashgift_gone_layout);
        mViewPager = (ViewPager) mView.findViewById(R.id.cashgift_view_pager);

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }
        // The back button and all three header layouts share onClick, which tells them apart by
        // view id.
        mBack.setOnClickListener(this);
        mUnuseLayout.setOnClickListener(this);
        mUsedLayout.setOnClickListener(this);
        mGoneLayout.setOnClickListener(this);
        mTitle.setText(getActivity().getResources().getString(R.string.my_cashgift));

        mUnuseTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mUsedTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mGoneTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mUnuseLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mUsedLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        // Only the first header starts in the primary color, matching the pager's initial page 0.
        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        initViewPager();

    }

    /**
     * Inflates the same page layout three times; the pages differ only in the status each is bound
     * with.
     */
    public void initViewPager() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        CashgiftPagerView unUsePagerView = (CashgiftPagerView) inflater
                .inflate(R.layout.cashgift_view_pager_layout, null);
        CashgiftPagerView usedPagerView = (CashgiftPagerView) inflater
                .inflate(R.layout.cashgift_view_pager_layout, null);
        CashgiftPagerView expiredPageView = (CashgiftPagerView) inflater
                .inflate(R.layout.cashgift_view_pager_layout, null);
        // Insertion order fixes the page index: 0 available, 1 used, 2 expired. It must match the
        // POSITION constants and the statuses bound in onPageSelected. A recreated view drops the
        // old pages.
        mAllViews.clear();
        mAllViews.add(unUsePagerView);
        mAllViews.add(usedPagerView);
        mAllViews.add(expiredPageView);
        // The adapter receives mAllViews itself, so the list must not change order while the pager
        // uses it.
        mPagerAdapter = new CashgiftPagerAdapter(getActivity(), mAllViews);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(POSITION_ZERO);
        // The page-change listener is attached only after this, so page 0 gets its data bound here
        // directly rather than through onPageSelected.
        mAllViews.get(POSITION_ZERO).bindData(ENUM_CASHGIFT_STATUS.AVAILABLE.value());


        // Keeps the headers in step with the pager, whether the page changed by swipe or by a
        // header tap through setCurrentItem.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int selectIndex) {
                // Each selection binds again, so swiping to used, then back to available, calls
                // bindData with AVAILABLE a second time.
                switch (selectIndex) {
                    case POSITION_ZERO:
                        mUnuseLine.setVisibility(View.VISIBLE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(selectIndex).bindData(ENUM_CASHGIFT_STATUS.AVAILABLE.value());

                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        break;
                    case POSITION_ONE:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.VISIBLE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(selectIndex).bindData(ENUM_CASHGIFT_STATUS.USED.value());

                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        break;
                    case POSITION_TWO:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.VISIBLE);
                        mAllViews.get(selectIndex).bindData(ENUM_CASHGIFT_STATUS.EXPIRED.value());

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

    /**
     * Each header tap logs a LeanCloud event, then moves the pager; the listener does the
     * restyling and binding.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cashgift_unuse_layout:
                LeancloudUtil.onEvent(getActivity(), "/cashgift", "click/available");
                mViewPager.setCurrentItem(POSITION_ZERO);
                break;
            case R.id.cashgift_used_layout:
                LeancloudUtil.onEvent(getActivity(), "/cashgift", "click/used");
                mViewPager.setCurrentItem(POSITION_ONE);
                break;
            case R.id.cashgift_gone_layout:
                LeancloudUtil.onEvent(getActivity(), "/cashgift", "click/expired");
                mViewPager.setCurrentItem(POSITION_TWO);
                break;
            case R.id.user_top_view_back:
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onFragmentEnd in onPause under the same page name, so each visible span is
        // tracked once.
        LeancloudUtil.onFragmentStart("/cashgift");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/cashgift");
    }

}
