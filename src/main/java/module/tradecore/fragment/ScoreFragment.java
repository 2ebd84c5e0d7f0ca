/*
 * Shows the user's current point total above a three-page pager of point lists, with a tab row
 * whose labels and underlines follow the selected page. init wires the views, theme styling and
 * pager, requests the total through ScoreModel and styles the first tab. onCreateView then picks
 * the starting page from the host intent's "type" extra or from setType. Tab taps only move the
 * pager, and the pager's page-change listener calls the matching select method, which binds that
 * page's list and restyles the tabs. OnHttpResponse fills in the total when the score request
 * answers.
 */
package module.tradecore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.tradecore.adapter.ScorePageAdapter;
import module.tradecore.view.ScoreListView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ScoreModel;
import brarilia.protocol.EcScoreGetApi;

/*
积分界面
*/

public class ScoreFragment extends Fragment implements View.OnClickListener, HttpApiResponse{
    /**
     * Root view from onCreateView; every lookup in init goes through it, so init must run after
     * inflation.
     */
    private View mView;
    /**
     * Underline views under the tabs; after init exactly one is visible, chosen by whichever
     * select method ran last.
     */
    private View mOneLine;
    private View mTwoLine;
    private View mThreeLine;
    private ViewPager mSourceViewPager;
    /**
     * Pager pages in tab order, filled in init and handed to ScorePageAdapter.
     */
    private List<View> mViewPagerList = new ArrayList<>();
    private ScorePageAdapter mScorePageAdapter;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mAllScore;                   //顶部 当前总积分
    private TextView mOneText;
    private TextView mTwoText;
    private TextView mThreeText;
    /**
     * Page most recently bound; each select method reassigns it to the page at its own index.
     */
    private ScoreListView mScoureListView;
    private LinearLayout mSoureRules;               //查看规则
    /**
     * Starting page index, default 0; values 0, 1 and 2 pick a page, and any other value leaves
     * the pager on the first page.
     */
    private int mType;
    /**
     * Whether the back arrow stays visible; default true.
     */
    private boolean mHasBack = true;
    private ScoreModel mScoreModel;
    private ImageView mIntegralIcon;

    /**
     * Takes effect only if called before onCreateView, because init reads the flag once while
     * building the view.
     */
    public void hasBack(boolean flag){
        this.mHasBack = flag;
    }

    /**
     * Must also be called before onCreateView; a "type" extra on the host activity's intent
     * overrides this value.
     */
    public void setType(int type){this.mType = type;}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_score, null);
        // Setting a listener, even a null one, makes the root clickable, so touches on empty areas
        // are consumed here instead of reaching views behind the fragment.
        mView.setOnClickListener(null);

        init();

        // The intent extra wins over setType; passing mType as the default keeps the current value
        // if the extra cannot be read as an int.
        if(getActivity().getIntent().hasExtra("type")){
            mType = getActivity().getIntent().getIntExtra("type",mType);
        }

        // Page 0 is already current and styled by selectAll in init, so case 0 changes nothing
        // visible; cases 1 and 2 move the pager, which reports the selection to onPageSelected.
        switch (mType){
            case 0:
                mSourceViewPager.setCurrentItem(0);
                break;
            case 1:
                mSourceViewPager.setCurrentItem(1);
                break;
            case 2:
                mSourceViewPager.setCurrentItem(2);
                break;
        }


        return mView;
    }


    private void init(){
        // Placeholder instance; every select method replaces it with a page taken from
        // mViewPagerList.
        mScoureListView = new ScoreListView(getActivity());
        mScoreModel = new ScoreModel(getActivity());
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mIntegralIcon = (ImageView) mView.findViewById(R.id.my_integral_icon);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mAllScore = (TextView)mView.findViewById(R.id.current_sources);
        mSoureRules = (LinearLayout)mView.findViewById(R.id.soure_rules);
        mOneText= (TextView) mView.findViewById(R.id.one_tab);
        mTwoText= (TextView) mView.findViewById(R.id.two_tab);
        mThreeText= (TextView) mView.findViewById(R.id.three_tab);
        mOneLine= mView.findViewById(R.id.one_line);
        mTwoLine= mView.findViewById(R.id.two_line);
        mThreeLine= mView.findViewById(R.id.three_line);
        mSourceViewPager= (ViewPager) mView.findViewById(R.id.viewPager_source);

        mTitle.setText(R.string.my_score);

        // Depends on mHasBack having been set through hasBack before the view was created.
        if (!mHasBack){
            mBack.setVisibility(View.GONE);
        }

        // All three tabs start in the light text color with primary-colored underlines; the select
        // methods then swap colors and underline visibility.
        mOneText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTwoLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mThreeText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mThreeText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mThreeLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mIntegralIcon.setImageBitmap(ThemeCenter.getInstance().getScoreYellowIcon());

        mOneText.setOnClickListener(this);
        mTwoText.setOnClickListener(this);
        mThreeText.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSoureRules.setOnClickListener(this);

        // One page per tab. Pager index, list index and tab order (all, income, expenditure) must
        // stay aligned with the switches and select methods. A recreated view drops the old pages.
        mViewPagerList.clear();
        for (int i = 0; i < 3; i++) {
            // Each page must inflate to a ScoreListView root, because the select methods cast
            // pages to that type.
            mViewPagerList.add(LayoutInflater.from(getActivity()).inflate(R.layout.score_list_xml, null));
        }

        // The answer arrives through OnHttpResponse; until then the total shows the zero
        // placeholder string set next.
        mScoreModel.getScore(this);
        mAllScore.setText(getActivity().getResources().getString(R.string.zero_order));

        // Swipes and tab taps both end up here, so this listener is the one place where page
        // binding and tab styling happen.
        mSourceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                switch (index) {
                    case 0:
                        selectAll();
                        break;
                    case 1:
                        selectIncone();
                        break;
                    case 2:
                        selectPaid();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter receives the same list, so all three pages must already be added before this
        // call.
        mScorePageAdapter = new ScorePageAdapter(getActivity(),mViewPagerList);
        mSourceViewPager.setAdapter(mScorePageAdapter);
        // Binds and styles the first page directly, since the pager starts on page 0 without
        // reporting a selection.
        selectAll();
    }



    private void selectAll(){
        // Binds list type 0 every time this page is selected, so returning to a page binds it
        // again.
        mScoureListView = (ScoreListView) mViewPagerList.get(0);
        mScoureListView.bindData(0);
        mOneText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mThreeText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneLine.setVisibility(View.VISIBLE);
        mTwoLine.setVisibility(View.INVISIBLE);
        mThreeLine.setVisibility(View.INVISIBLE);
    }

    private void selectIncone() {
        mScoureListView = (ScoreListView) mViewPagerList.get(1);
        mScoureListView.bindData(1);
        mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTwoText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mThreeText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneLine.setVisibility(View.INVISIBLE);
        mTwoLine.setVisibility(View.VISIBLE);
        mThreeLine.setVisibility(View.INVISIBLE);
    }

    private void selectPaid() {
        mScoureListView = (ScoreListView) mViewPagerList.get(2);
        mScoureListView.bindData(2);
        mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mThreeText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mOneLine.setVisibility(View.INVISIBLE);
        mTwoLine.setVisibility(View.INVISIBLE);
        mThreeLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Tab cases log a click event and move the pager; the select method then runs from
        // onPageSelected, not from here.
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.one_tab:
                LeancloudUtil.onEvent(getActivity(), "/score", "click/all");
                mSourceViewPager.setCurrentItem(0);
                break;
            case R.id.two_tab:
                LeancloudUtil.onEvent(getActivity(), "/score", "click/income");
                mSourceViewPager.setCurrentItem(1);
                break;
            case R.id.three_tab:
                LeancloudUtil.onEvent(getActivity(), "/score", "click/expenditure");
                mSourceViewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class comparison, so only an EcScoreGetApi instance itself, not a subclass,
        // updates the total.
        if (api.getClass() == EcScoreGetApi.class) {
            // Replaces the placeholder from init; concatenating with an empty string turns the
            // score field into display text.
            mAllScore.setText(""+mScoreModel.score);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the end call in onPause under the same "/score" path, so each visible period
        // of this screen is tracked.
        LeancloudUtil.onFragmentStart("/score");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/score");
    }
}
