/*
 * Presents the search landing screen: up to five recent searches from the local SEARCH_RECORD
 * table and hot keywords fetched over the network, each shown as a tappable tag that opens
 * SearchResultActivity with the keyword and an isgoods flag. initView styles the views and
 * requests hot keywords only when a network is available, otherwise showing a reload banner.
 * OnHttpResponse rebuilds the hot keyword tags and the history, and onResume rebuilds history
 * again so searches made elsewhere appear on return. The fragment stays registered on the EventBus
 * from onCreateView until onDestroy, receiving messages that finish the activity or load a keyword
 * into the search bar.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.activeandroid.query.Delete;
import foundation.activeandroid.query.Select;
import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import module.tradecore.activity.SearchResultActivity;
import module.tradecore.adapter.SearchRecordAdapter;
import module.tradecore.view.HotSearchFlowView;
import module.tradecore.view.SearchBarView;

import brarilia.model.HotSearchModel;
import brarilia.protocol.ENUM_KEYWORD_TYPE;
import brarilia.protocol.EcSearchKeywordListApi;
import brarilia.protocol.KEYWORD;
import brarilia.protocol.SEARCH_RECORD;

import uikit.component.ToastUtil;

public class SearchFragment extends Fragment implements View.OnClickListener ,HttpApiResponse{
    private View mView;
    /**
     * Tag containers; history tags go into mHistoryFlowView and hot keyword tags into
     * mGoodsFlowView.
     */
    private HotSearchFlowView mHistoryFlowView,mGoodsFlowView,mShopsFlowView;
    private ArrayList<String> mRecords = new ArrayList<String>();
    private View mRecordLayout,mHotGoodsLayout,mHotShopsLayout,mNonetLayout;
    private SearchBarView mSearchView;
    private TextView mHistoryTitle,mHotGoodsLayout_title,mHotShopsLayout_title,mReload;
    private ImageView mSearchBack,mClearSearch,mSearchIcon,mTransView,mHistoryImg,mHotImg;
    /**
     * Latest history query result; history tag clicks index into it by position, which stays valid
     * because refreshSearchRecord rebuilds the tags whenever it replaces this list.
     */
    private List<SEARCH_RECORD> mSearch_records = new ArrayList<SEARCH_RECORD>();
    private SearchRecordAdapter mRecordsAdapter;
    private ListView mListViewRecord;
    /**
     * Holds the hot keyword list read by OnHttpResponse and by hot tag clicks.
     */
    private HotSearchModel mHotSearchModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_search, null);
        // Making the root clickable consumes touches on empty areas so they do not fall through to
        // views behind.
        mView.setOnClickListener(null);

        // onCreateView can run again for the same instance while onDestroy runs once, so the check
        // prevents a second registration.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return mView;
    }

    private void initView(){
        mHotSearchModel = new HotSearchModel(getActivity());
        mTransView = (ImageView) mView.findViewById(R.id.trans_view);
        mSearchView = (SearchBarView)mView.findViewById(R.id.home_search_view);
        mGoodsFlowView = (HotSearchFlowView) mView.findViewById(R.id.goods_flowlayout);
        mShopsFlowView = (HotSearchFlowView) mView.findViewById(R.id.shops_flowlayout);
        mHistoryFlowView = (HotSearchFlowView) mView.findViewById(R.id.history_flow_view);

        mSearchIcon = (ImageView)mSearchView.findViewById(R.id.search_icon);
        mSearchBack = (ImageView)mSearchView.findViewById(R.id.search_back);
        mListViewRecord = (ListView)mView.findViewById(R.id.listView_record);
        mRecordLayout = mView.findViewById(R.id.search_record_layout);
        mHotGoodsLayout = mView.findViewById(R.id.hotgoods_layout);
        mHotGoodsLayout_title = (TextView)mView.findViewById(R.id.hotgoods_layout_title);
        mHotShopsLayout = mView.findViewById(R.id.hotshops_layout);
        mHotShopsLayout_title= (TextView)mView.findViewById(R.id.hotshop_name);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mClearSearch=(ImageView)mView.findViewById(R.id.clear_record);
        mHistoryImg=(ImageView)mView.findViewById(R.id.his_img);
        mHistoryTitle= (TextView) mView.findViewById(R.id.historygoods_layout_title);
        mHotImg=(ImageView)mView.findViewById(R.id.hot_img);
        mReload= (TextView) mView.findViewById(R.id.not_network_reload);

        mTransView.setVisibility(View.INVISIBLE);
        mNonetLayout.setVisibility(View.GONE);
        mSearchIcon.setVisibility(View.GONE);
        // The search bar's own icon and back arrow are hidden on this screen.
        mSearchBack.setVisibility(View.GONE);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ThemeCenter.getInstance().getPrimaryColor());
        // Corner radius is given in pixels.
        bg.setCornerRadius(8);
        mReload.setBackground(bg);

        mHistoryTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHistoryTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHotGoodsLayout_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHotGoodsLayout_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHotShopsLayout_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHotShopsLayout_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mHistoryImg.setImageBitmap(ThemeCenter.getInstance().getHistorySearchIcon());
        mClearSearch.setImageBitmap(ThemeCenter.getInstance().getDeleteSearchIcon());
        mHotImg.setImageBitmap(ThemeCenter.getInstance().getHotIcon());

        mClearSearch.setOnClickListener(this);
        mReload.setOnClickListener(this);
        mSearchView.bindData(null,true,true,false);
        // Without a network the hot keyword request is skipped and the banner with the reload
        // button is shown instead; reload retries through onClick.
        if (NetUtil.checkNet(getActivity())) {
            mNonetLayout.setVisibility(View.GONE);
            mHotSearchModel.getHotSearch(this);
        }else{
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every event delivered here must be an android.os.Message because of the unchecked cast. Code
     * 10001 finishes the host activity; 10074 and 10076 both put msg.obj, which must be a String,
     * into the search bar and differ only in the flag passed to changeType.
     */
    public void onEvent( Object ev){
        Message msg = (Message)ev;
        if (msg.what == 10001) {
            getActivity().finish();
        }else if (msg.what == 10074) {
            mSearchView.setSearchKeyWord((String)msg.obj);
            mSearchView.changeType(true);
        }else if (msg.what == 10076) {
            mSearchView.setSearchKeyWord((String)msg.obj);
            mSearchView.changeType(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds history on every resume so a search made on the results screen shows on return.
        refreshSearchRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onCreateView.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the hot keyword request is handled here; any other response is ignored.
        if (api.getClass() == EcSearchKeywordListApi.class) {
            // One params object, 30 pixels right margin and 10 top, is shared by every tag added
            // in the loop.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            marginLayoutParams.leftMargin = 0;
            marginLayoutParams.rightMargin = 30;
            marginLayoutParams.topMargin = 10;
            marginLayoutParams.bottomMargin = 0;
            // Clearing first lets a repeated response, for example after reload, replace the tags
            // instead of appending a second set.
            mGoodsFlowView.removeAllViews();
            mShopsFlowView.removeAllViews();

            // History is rebuilt here too, so it is current whenever hot keywords arrive.
            refreshSearchRecord();

            // 热门商品搜索处理
            if (!(mHotSearchModel.keywords.size() == 0)) {
                mHotGoodsLayout.setVisibility(View.VISIBLE);
                for (int i=0;i<mHotSearchModel.keywords.size();i++) {
                    View tag = View.inflate(getActivity(), R.layout.search_tag, null);
                    // The keyword's position is stored as the tag so the click handler can look
                    // the keyword up when tapped.
                    tag.setTag(i);
                    TextView tv = (TextView) tag.findViewById(R.id.search_tag_text);
                    KEYWORD model = mHotSearchModel.keywords.get(i);
                    tv.setTextSize(ThemeCenter.getInstance().getH3Size());
                    tv.setTextColor(ThemeCenter.getInstance().getTextColor());
                    tv.setText(model.content);
                    tv.setTag(i);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The lookup happens at tap time against the current list; a keyword
                            // whose type equals the product value opens results with isgoods true,
                            // and any other type with isgoods false.
                            int tag = (int) v.getTag();
                            if (mHotSearchModel.keywords.get(tag).type ==  ENUM_KEYWORD_TYPE.product.value()) {
                                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                                intent.putExtra("isgoods",true);
                                intent.putExtra("keyword", mHotSearchModel.keywords.get(tag).content);
                                startActivity(intent);
                                // The search is saved after launching the results screen, so
                                // tapping a hot keyword also adds it to history.
                                SEARCH_RECORD record = new SEARCH_RECORD();
                                record.keyword = mHotSearchModel.keywords.get(tag).content;
                                Date date = new Date();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                // Fourteen digits from year down to second parse into a long whose
                                // numeric order matches time order, which the history query's
                                // "time DESC" sort relies on; searches within the same second tie.
                                record.time = Long.parseLong(simpleDateFormat.format(date));
                                record.isgoods = true;
                                record.save();
                            } else {
                                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                                intent.putExtra("isgoods", false);
                                intent.putExtra("keyword", mHotSearchModel.keywords.get(tag).content);
                                startActivity(intent);
                                SEARCH_RECORD record = new SEARCH_RECORD();
                                record.keyword = mHotSearchModel.keywords.get(tag).content;
                                Date date = new Date();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                record.time = Long.parseLong(simpleDateFormat.format(date));
                                record.isgoods = false;
                                record.save();
                            }
                        }
                    });
                    mGoodsFlowView.addView(tag, marginLayoutParams);
                }
            } else {
                mHotGoodsLayout.setVisibility(View.GONE);
            }
        }
    }

    //刷新历史记录
    private void refreshSearchRecord(){
        // Clearing first keeps repeated refreshes from stacking a second copy of the tags.
        mHistoryFlowView.removeAllViews();
        try {
            // Newest five records by the numeric timestamp; older rows stay in the table but are
            // not shown.
            mSearch_records = new Select()
                    .from(SEARCH_RECORD.class)
                    .orderBy("time DESC")
                    .limit(5)
                    .execute();
            // With no stored records the whole history section is hidden.
            if (mSearch_records.size() == 0) {
                mRecordLayout.setVisibility(View.GONE);
            }else {
                mRecordLayout.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.rightMargin = 30;
                marginLayoutParams.topMargin = 10;
                marginLayoutParams.bottomMargin = 0;
                for (int i = 0;i < mSearch_records.size();i++) {
                    View tag = View.inflate(getActivity(), R.layout.search_tag, null);
                    tag.setTag(i);
                    TextView textView = (TextView) tag.findViewById(R.id.search_tag_text);
                    SEARCH_RECORD model = mSearch_records.get(i);
                    textView.setTextSize(ThemeCenter.getInstance().getH3Size());
                    textView.setTextColor(ThemeCenter.getInstance().getTextColor());
                    textView.setText(model.keyword);
                    textView.setTag(i);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tag = (int) v.getTag();
                            // History taps reuse the stored isgoods flag and, unlike hot keyword
                            // taps, save no new record.
                            if (mSearch_records.get(tag).isgoods) {
                                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                                intent.putExtra("isgoods",true);
                                intent.putExtra("keyword", mSearch_records.get(tag).keyword);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                                intent.putExtra("isgoods",false);
                                intent.putExtra("keyword", mSearch_records.get(tag).keyword);
                                startActivity(intent);
                            }
                        }
                    });
                    mHistoryFlowView.addView(tag, marginLayoutParams);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_record:
                //清空所有记录
                new Delete().from(SEARCH_RECORD.class).execute();
                mRecords.clear();
                mHistoryFlowView.removeAllViews();
                mRecordLayout.setVisibility(View.GONE);
                break;
            case R.id.not_network_reload :
                // Connectivity is checked again on each tap; success hides the banner and
                // refetches, failure shows a toast and keeps the banner.
                if (NetUtil.checkNet(getActivity())) {
                    mNonetLayout.setVisibility(View.GONE);
                    mHotSearchModel.getHotSearch(this);
                }else{
                    ToastUtil.toastShow(getActivity(), R.string.netword_error);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
        }
    }
}
