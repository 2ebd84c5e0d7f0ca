/*
 * Base fragment that inflates layoutId, pushes title to an ActivityManager host on every resume,
 * and can hook the screen into the WeChat SDK. Subclasses set layoutId, title, needShare and
 * showShareView before the view is created. They override onInitData for per-resume work and
 * shareWx for the share button's action.
 */
package com.ixlatro.hbsc.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.utils.CommomDialog;

public class FragmentBase extends Fragment implements IWXAPIEventHandler {

    protected int layoutId;
    protected String title;
    /**
     * Created lazily in onViewCreated, and only when needShare is true.
     */
    protected IWXAPI wxAPI = null;
    protected boolean needShare = false;
    protected boolean showShareView = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId,container,false);
    }

    /**
     * Searches the fragment's root view; getView() is null until onCreateView returns and after
     * the view is destroyed, so calls outside that window fail.
     */
    protected View findViewById(int id){
        return getView().findViewById(id);
    }
    @Override
    public void onResume() {
        super.onResume();
        // onInitData runs before the title is set, and on every resume rather than only the first.
        onInitData();
        if(getActivity() instanceof  ActivityManager)
            ((ActivityManager)getActivity()).setTitle(title);
    }

    protected void onInitData(){
    }

    protected void showMessage(String text){
        new CommomDialog(getContext(), R.style.dialoghzb, text).setTitle("提示").show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // needShare must already be true when the view is created; setting it later does not set
        // up sharing for this view.
        if(needShare) {
            if(wxAPI == null)
                wxAPI = WXAPIFactory.createWXAPI(getContext(), null);
            wxAPI.registerApp("YOUR_WECHAT_APP_ID");
            // Passes the host activity's intent to the SDK with this fragment as handler, whose
            // onReq and onResp do nothing here.
            wxAPI.handleIntent(getActivity().getIntent(), this);
            if(showShareView && getActivity() instanceof ActivityManager){
                View shareView = ((ActivityManager)getActivity()).getShareView();
                if(shareView != null)
                {
                    shareView.setVisibility(View.VISIBLE);
                    shareView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareWx();
                        }
                    });
                }
            }
        }
    }

    protected void shareWx(){

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    public void updateShareIcon(int resourceId){
        // The host must be an ActivityManager, or this cast throws ClassCastException.
        ImageView shareIcon = ((ActivityManager)getActivity()).getShareIcon();
        if(shareIcon != null)
            shareIcon.setImageResource(resourceId);
    }
}
