/*
 * Shows a favorites list whose kind is a favorite_type, taken from the "favorite_type" intent
 * extra or else from setType. initView wires the back button, registers the CollectListView on the
 * event bus and binds it with that type. Each onResume posts a message with what 10050 on the
 * default bus, and the list hears it while registered. The list unregisters in onDestroy, or in
 * initView when a newer view replaces it. onResume and onPause also bracket LeanCloud tracking for
 * "/favorite/list".
 */
package module.user.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;

import module.user.view.CollectListView;

import shared_service.leancloud.LeancloudUtil;

public class CollectedFragment extends Fragment implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;

    private CollectListView mCollectListView;
    private boolean mHasBack = true;
    private View mView;
    private int favorite_type;

    /**
     * Read only in initView, so it must be called before the view is created.
     */
    public void hasBack(boolean value) {
        mHasBack = value;
    }

    public void setType(int favorite_type) {
        this.favorite_type = favorite_type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_collected, null);
        // A null listener still makes the root clickable, so taps stop here instead of reaching
        // views below.
        mView.setOnClickListener(null);
        initView();
        return mView;
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // The extra wins when present; the value from setType is only its default.
        favorite_type = getActivity().getIntent().getIntExtra("favorite_type", favorite_type);
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        // A view made again replaces the list; the old one leaves the bus first.
        if (mCollectListView != null) {
            mCollectListView.unregisterEventBus();
        }
        mCollectListView = (CollectListView) mView.findViewById(R.id.collectlist_view);
        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }
        mTitle.setText(getActivity().getResources().getString(R.string.my_collect));
        mBack.setOnClickListener(this);
        // Registered here and unregistered in onDestroy or when a new view replaces it, so the
        // list receives the refresh message posted in onResume.
        mCollectListView.registerEventBus();
        // Binds with the resolved type after registering, so a refresh posted later reaches a list
        // that already knows its type.
        mCollectListView.bindData(favorite_type);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerEventBus in initView for the last list created.
        mCollectListView.unregisterEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/favorite/list");
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/favorite/list");
        // ask the list to refresh
        Message message = new Message();
        message.what = 10050;
        EventBus.getDefault().post(message);
    }

}
