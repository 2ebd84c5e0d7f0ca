/*
 * Home page that shows a TabCardIndexView, keeps its unread-message badge current and checks for
 * theme updates whenever the page is visible. It registers with EventBus when the view is created
 * and unregisters in onDestroy. Each onResume requests the system unread count and, when logged
 * in, the logistics unread count. Every EcMessageCountApi response pushes the sum of both counts
 * into the view. When a newer theme is found, it is applied and message 10046 is posted, which
 * MainCustomTabFragment handles by rebuilding its tabs.
 */
package module.home.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.view.TabCardIndexView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.MessageModel;
import brarilia.protocol.EcMessageCountApi;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements HttpApiResponse {


    public final static int REQUEST_SCAN = 1;

    private View mView;

    /**
     * Starts true, so onResume skips the theme check until onHiddenChanged reports that the
     * fragment is shown.
     */
    private boolean mIsHidden = true;
    private MessageModel mMessageModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        mMessageModel = new MessageModel(getActivity());

        mView = inflater.inflate(R.layout.index, null);
        mView.setOnClickListener(null);

        ((TabCardIndexView) mView).bindData();

        return mView;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Hidden tab fragments still get onResume with their host, so the theme is checked only
        // while this page is actually shown.
        if (!mIsHidden) {

            checkTheme();

        }


        // The system count is requested on every resume; the logistics count only for a logged-in
        // session.
        mMessageModel.systemMessageUnread(this);

        if (SESSION.getInstance().getIsLogin()) {
            mMessageModel.logisticsMessagesUnread(this);
        }

        LeancloudUtil.onFragmentStart("/index");
    }

    @Override
    public void onPause() {
        super.onPause();

        LeancloudUtil.onFragmentEnd("/index");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        mIsHidden = hidden;

        if (!mIsHidden) {

            checkTheme();

        }

    }

    /**
     * 检测主题是否有更新
     */
    private void checkTheme() {

        // Skipped while a theme preview is active, so a preview is not replaced by the stored new
        // theme.
        if (ThemeCenter.hasNewTheme(getActivity()) && !ThemeCenter.getInstance().getIsPreviewTheme()) {
            ThemeCenter.getInstance().refreshNewTheme(getActivity());

            Message message = new Message();
            message.what = 10046;
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {

        // Any EcMessageCountApi response adds both counts again, so the badge shows the model's
        // current total whichever request finished last.
        if (httpApi.getClass() == EcMessageCountApi.class) {

            ((TabCardIndexView) mView).initUnread(mMessageModel.systemCount + mMessageModel.logisticsCount);

        }

    }

    /**
     * Receives every posted event and ignores it.
     */
    public void onEvent(Object event) {
    }

}
