/*
 * Notice board page with pull-to-refresh and paged loading, plus a title bar and a panel shown
 * when there is no network. onCreateView wires the views and sets this fragment as the list's
 * listener. It then starts a header refresh or shows the offline panel. onRefresh asks NoticeModel
 * for notices and onLoadMore asks for more. Each EcNoticeListApi response stops both loading
 * indicators, shows the model's notices, and turns paged loading on or off from the model's more
 * flag. onResume and onPause report page start and end under "/notice/list".
 */
package module.home.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.NoticeAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.NoticeModel;
import brarilia.protocol.EcNoticeListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class NoticeListFragment extends Fragment implements IXListViewListener, HttpApiResponse, View.OnClickListener {

    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private XListView mListView;
    private View mNonetLayout;
    private TextView mReload;

    private NoticeModel mNoticeModel;
    private NoticeAdapter mNoticeAdapter;

    /**
     * Only read in onCreateView, so hasBack must be called before the view is created to hide the
     * back button.
     */
    private boolean mHasBack = true;

    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        mView = inflater.inflate(R.layout.notice_list, null);
        // Setting a listener, even a null one, makes the root clickable, so touches on empty areas
        // stop here.
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mListView = (XListView) mView.findViewById(R.id.notice_list);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);
        mTitle.setText(getActivity().getResources().getString(R.string.notice_board));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ThemeCenter.getInstance().getPrimaryColor());
        drawable.setCornerRadius(8);
        mReload.setBackground(drawable);

        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        mNoticeModel = new NoticeModel(getActivity());
        mListView.setPullRefreshEnable(true);
        // Registers with id 0; onRefresh and onLoadMore receive that id but do not use it.
        mListView.setXListViewListener(this, 0);
        // Empty until the first response creates the adapter.
        mListView.setAdapter(null);

        if (NetUtil.checkNet(getActivity())) {
            mNonetLayout.setVisibility(View.GONE);
            // The first load goes through the list's header refresh rather than calling the model
            // directly.
            mListView.startHeaderRefresh();
        } else {
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    @Override
    public void onRefresh(int id) {

        mNoticeModel.notice(this);

    }

    @Override
    public void onLoadMore(int id) {

        mNoticeModel.noticeMore(this);

    }


    @Override
    public void OnHttpResponse(HttpApi httpApi) {

        if (httpApi.getClass() == EcNoticeListApi.class) {

            // Both indicators are stopped whichever request this response answers.
            mListView.stopRefresh();
            mListView.stopLoadMore();

            if (mNoticeAdapter == null) {
                mNoticeAdapter = new NoticeAdapter(getActivity(), mNoticeModel.notices);
                mListView.setAdapter(mNoticeAdapter);
            } else {
                // Later responses point the existing adapter at the model's current notices and
                // redraw.
                mNoticeAdapter.list = mNoticeModel.notices;
                mNoticeAdapter.notifyDataSetChanged();
            }

            // A non-zero more value turns on pull-to-load-more; zero turns it off, so onLoadMore
            // is not triggered past the last page.
            if (mNoticeModel.more != 0) {

                mListView.setPullLoadEnable(true);

            } else {

                mListView.setPullLoadEnable(false);

            }

        }
    }


    @Override
    public void onResume() {

        super.onResume();

        LeancloudUtil.onFragmentStart("/notice/list");

    }

    @Override
    public void onPause() {

        super.onPause();

        LeancloudUtil.onFragmentEnd("/notice/list");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.not_network_reload:
                // Reload checks the network again and shows the list again, since the offline
                // branch hid it, before restarting the header refresh.
                if (NetUtil.checkNet(getActivity())) {
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.startHeaderRefresh();
                } else {
                    mListView.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
