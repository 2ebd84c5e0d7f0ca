/*
 * A bidding screen that shows a form as the only header of a pull-to-refresh list and fills it
 * from the server. onInitData reads the project id from the host activity's intent and requests
 * the project and account details with getHelpDetail. The reply sets mProjectItem and
 * mAccountInfo, fills the form, and may close the screen through a dialog. On confirm, the
 * agreement button must be checked and the amount split between the two fields must pass
 * UpdateAuthNum. Only then is the bid sent with bidHelp, and the host activity is closed whether
 * it succeeds or fails.
 */
package com.ixlatro.hbsc.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.adapter.AccountInfo;
import com.ixlatro.hbsc.adapter.ProjectItem;
import com.ixlatro.hbsc.adapter.UserStatus;
import com.ixlatro.hbsc.utils.CommomDialog;
import com.ixlatro.hbsc.utils.ConvertUtil;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;

import org.json.JSONObject;

import brarilia.protocol.EcRecommendProductListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

//我要竞标
public class FragmentBidNew extends FragmentBase implements IXListViewListener, HttpApiResponse {
    /**
     * mView is the root that onCreateView returns; mBidView is the form, inflated on its own and
     * added to the list as a header.
     */
    private View mView;
    private XListView mXlistView;
    private View mBidView;
    /**
     * Parsed in onInitData from the intent extra and sent with both server requests.
     */
    private int projectID;
    /**
     * Both stay null until getHelpDetail succeeds and its JSON parses; UpdateAuthNum returns false
     * while either is null.
     */
    ProjectItem mProjectItem;
    AccountInfo mAccountInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.top_profile_layout, null);
        mXlistView = (XListView) mView.findViewById(R.id.top_profile_listview);
        mBidView = inflater.inflate(R.layout.project_bidding, null);
        mXlistView.setXListViewListener(this, 0);
        mXlistView.loadMoreHide();
        // The list has no adapter, so its only content is the header form.
        mXlistView.setAdapter(null);
        mXlistView.addHeaderView(mBidView);
        mXlistView.setPullRefreshEnable(true);
        mView.setOnClickListener(null);
        // title is a field inherited from FragmentBase.
        title = "我要竞标";

        RadioButton radbtn = (RadioButton)mBidView.findViewById(R.id.project_bidding_cbx);
        // The button starts unchecked; checking it opens the agreement screen, and
        // onActivityResult unchecks it again when a result other than RESULT_OK comes back.
        radbtn.setChecked(false);
        radbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecking opens nothing; only a change to checked starts the agreement screen.
                if (isChecked)
                    FragmentUserAgreement.startFragment(getActivity(), "用户竞标协议", null, true);
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The no-argument updateUI has an empty body; the form is filled by the two-argument
        // overload from the getHelpDetail callback.
        updateUI();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnHttpResponse(HttpApi obj) {
        // The class is compared exactly, so only an EcRecommendProductListApi response stops the
        // list's refresh and load-more indicators.
        if(obj.getClass() == EcRecommendProductListApi.class){
            mXlistView.stopRefresh();
            mXlistView.stopLoadMore();
        }
    }

    protected void InitMyViewData() {
    }

    public void updateUI() {
    }

    @Override
    public void onRefresh(int page){
        // A pull-to-refresh reloads nothing; it only ends the refresh indicator.
        mXlistView.stopRefresh();
    }

    @Override
    public void onLoadMore(int page){
    }

    @Override
    protected void onInitData() {
        //获取到用户填写界面
        EditText edit = ((EditText) mBidView.findViewById(R.id.project_bidding_authorize1_text));
        // The keyboard's completion keys on the first field trigger the same split check that the
        // confirm button runs.
        edit.setOnEditorActionListener(new TextListener(this));
        mBidView.findViewById(R.id.project_bidding_confirm_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The agreement check comes first, so an unchecked button blocks the bid even when
                // the split is valid.
                RadioButton btn = (RadioButton) findViewById(R.id.project_bidding_cbx);
                if(!btn.isChecked()){
                    showMessage("请阅读授权协议");
                    return;
                }
                EditText edit1  = (EditText) mBidView.findViewById(R.id.project_bidding_authorize1_text);
                TextView txt2 = (TextView)mBidView.findViewById(R.id.project_bidding_authorize2_text);
                // The split is checked as the keyboard's action key checks it; a reset split is
                // shown, not sent.
                if(!UpdateAuthNum())
                    return;
                // The two fields are sent as their displayed text, so the second field carries the
                // two-decimal string written by UpdateAuthNum.
                WebServiceManager.getInstance().bidHelp(1, projectID, edit1.getText().toString(), txt2.getText().toString(), new WebServiceManager.HttpCallback() {
                    @Override
                    public void onResonse(boolean success, String value) {
                        // The screen may have been left before the reply.
                        if (getActivity() == null)
                            return;
                        if (success) {
                            Toast.makeText(getContext(), "竞标成功", Toast.LENGTH_SHORT).show();
                            // Sent through LocalBroadcastManager, so only receivers registered
                            // inside this app get the "hzb.dataChanged" action.
                            Intent intent = new Intent("hzb.dataChanged");
                            intent.putExtra("message", "this message is from subActivity");
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(), "竞标失败", Toast.LENGTH_SHORT).show();
                            // A failed bid also closes the host activity, so the user cannot retry
                            // from this screen.
                            getActivity().finish();
                        }
                    }
                });
            }
        });

        mBidView.findViewById(R.id.project_bidding_cancle_btn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Cancel closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        // The extra must be a HashMap holding "projectId". A missing extra or key throws a
        // NullPointerException, and non-numeric text throws a NumberFormatException from parseInt.
        HashMap<String,Object> user = (HashMap<String,Object>) getActivity().getIntent().getSerializableExtra("userParam");
        projectID = Integer.parseInt(user.get("projectId").toString());

        WebServiceManager.getInstance().getHelpDetail(3, projectID, new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(boolean success, String value) {
                // The whole response body is written to the debug log.
                Log.d("www", "onResponse :" + success + " value:\n" + value);
                if (success) {
                    try {
                        // The expected shape is datas.info, datas.account and datas.continue, plus
                        // datas.errorMsg when continue is false. A missing key throws a
                        // JSONException that is caught below.
                        JSONObject root = new JSONObject(value);
                        JSONObject data = root.getJSONObject("datas");
                        JSONObject info = data.getJSONObject("info");
                        JSONObject account = data.getJSONObject("account");
                        mProjectItem = new ProjectItem();
                        mProjectItem.initFromJson(info);
                        mAccountInfo = new AccountInfo();
                        mAccountInfo.initFromJson(account);
                        // The form is filled and the balance check runs before "continue" is read.
                        // When continue is false, the balance dialog and the no-rights dialog can
                        // therefore both be shown.
                        updateUI(mProjectItem, mAccountInfo);
                        boolean Bcontinue = data.getBoolean("continue");

                        if(Bcontinue==false){
                            String errorMsg = data.getString("errorMsg");
                            toNoRightsNum(errorMsg);
                        }

                        return;


                    } catch (Exception e) {
                        // Parse failures are only printed. The user sees no message, and if the
                        // fields were never set, the confirm button does nothing past the
                        // agreement check.
                        e.printStackTrace();
                    }
                } else {
                    Log.d("www", "getHelpDetail error");
                }
            }
        });

        // The level rate is inserted unescaped into the HTML as the red part between two gray
        // segments.
        String levelRate = UserStatus.user().getLevelRate();
        String detail = String.format("<font color=gray>竞标结束直接获取可提现钱包授权资金</font><font color=red>%s</font><font color=gray>金币回报，金币可商城购物，授权后不可撤销</font>", levelRate);
        ((TextView)mBidView.findViewById(R.id.project_bidding_detail)).setText(Html.fromHtml(detail));
    }

    /**
     * Shows the server's message in a dialog; either button dismisses it and closes the host
     * activity, so the screen cannot be used further.
     */
    private void toNoRightsNum( String tips) {
        new CommomDialog(getContext(), R.style.dialoghzb, tips, new CommomDialog.OnCloseListener()
        {
            @Override
            public void onClick(Dialog dialog, boolean confirm)
            {
                if (confirm)
                {
                    dialog.dismiss();
                    getActivity().finish();
                }
                else
                {
                    dialog.dismiss();
                    getActivity().finish();
                }
            }
        }).setTitle("提示").show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("www", "onActivity result :" + resultCode);
        // Any result other than RESULT_OK, including a cancelled agreement screen, leaves the
        // agreement button unchecked.
        if(resultCode != Activity.RESULT_OK) {
            RadioButton btn = (RadioButton) mBidView.findViewById(R.id.project_bidding_cbx);
            if(btn.isChecked())
                btn.setChecked(false);
        }
    }

    /**
     * Writes the project's HTML-formatted figures and the two balances into the form. It then
     * checks that the combined balance covers the amount the project needs before writing the
     * default split.
     */
    private void updateUI(ProjectItem project, AccountInfo info){
        ((TextView)mBidView.findViewById(R.id.proj_title)).setText(project.getTitle());
        ((TextView)mBidView.findViewById(R.id.project_bidding_amount_text)).setText(Html.fromHtml(project.getTotalHtmlStrWithTwoColors()));
        ((TextView)mBidView.findViewById(R.id.project_bidding_date_text)).setText(Html.fromHtml(project.getDurationHtmlStrWithTwoColors()));
        ((TextView)mBidView.findViewById(R.id.project_bidding_rate_text)).setText(Html.fromHtml(project.getRateHtmlStrWithTwoColors()));
        ((TextView)mBidView.findViewById(R.id.project_bidding_PopTotal_text)).setText(Html.fromHtml(project.getNeedPersonHtmlStrWithTwoColors()));
        ((TextView)mBidView.findViewById(R.id.project_bidding_join_text)).setText(Html.fromHtml(project.getCompleteNumHtmlStrWithTwoColors()));
        ((TextView)mBidView.findViewById(R.id.project_bidding_submit_text)).setText(Html.fromHtml(project.getBidNumHtmlStrWithTwoColors()));
        ((TextView)mBidView.findViewById(R.id.project_period)).setText(Html.fromHtml(project.getPeriodHtmlStrWithTwoColors()));
        ((TextView)mBidView.findViewById(R.id.project_bidding_duedate_text)).setText(Html.fromHtml(project.getCloseTimeHtmlStrWithTwoColors()));
        ((TextView)mBidView.findViewById(R.id.project_bidding_biddingattri_text)).setText(Html.fromHtml(project.getHelpSelfNumHtmlStrWithTwoColors()));

        ((TextView)mBidView.findViewById(R.id.project_bidding_withdrawals_text)).setText(info.getBalance());
        ((TextView)mBidView.findViewById(R.id.project_bidding_No_withdrawals_text)).setText(info.getNoRechargeBalance());

        float need = ConvertUtil.convertToFloat(project.getHelpSelfMoney(), 0.0f);
        float bal = ConvertUtil.convertToFloat(info.getBalance(), 0.0f);
        float nobal = ConvertUtil.convertToFloat(info.getNoRechargeBalance(), 0.0f);
        // The need is compared with the sum of both balances. Example: need 100, bal 30 and nobal
        // 50 give 80, which is less than 100, so the dialog shows the need as its raw string and
        // the balance as "80.00".
        float minLine = bal + nobal;

        if(need  > minLine){ //余额不够
            String tips = String.format("余额不做，本项目需要%s, 你的余额是%.2f，请去充值。", project.getHelpSelfMoney(), minLine);
            new CommomDialog(getContext(), R.style.dialoghzb, tips, new CommomDialog.OnCloseListener()
            {
                @Override
                public void onClick(Dialog dialog, boolean confirm)
                {
                    if (confirm)
                    {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                    else
                    {
                        // This branch closes the host activity without dismissing the dialog
                        // first.
                        getActivity().finish();
                    }
                }
            }).setTitle("提示").show();
            // Returning here leaves the two split fields with whatever text the layout gave them.
            return;
        }

        TextView txt1 = (TextView) mBidView.findViewById(R.id.project_bidding_authorize1_text);
        TextView txt2 = (TextView) mBidView.findViewById(R.id.project_bidding_authorize2_text);
        // Example: need 100 and bal 60 give 60 and "40.00"; bal 150 gives the project's own need
        // string and "0".
        showDefaultSplit(txt1, txt2, need, bal);
    }

    /**
     * Holds a reference to the fragment and calls its UpdateAuthNum; its boolean result is ignored
     * here, since a bad entry is already reset and shown by that call.
     */
    private class TextListener implements TextView.OnEditorActionListener{

        FragmentBidNew myBid;
        public TextListener(FragmentBidNew myBid){
            this.myBid = myBid;
        }
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only these four action ids trigger the check; other actions and plain key presses
            // are ignored.
            if(actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEND)//输入完成类按键时重新计算
            {
                Log.i("---", "操作执行");
                myBid.UpdateAuthNum();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling of
            // the key still runs.
            return false;
        }
    }

    /**
     * Splits the project's required amount (need) between the withdrawable balance (first field)
     * and the non-withdrawable balance (second field). It relies on mProjectItem and mAccountInfo,
     * which are set only by the getHelpDetail callback. Example: with need 100, bal 60 and nobal
     * 50, entering 55 shows 45.00 in the second field. Returns false when the details have not
     * arrived or the fields were reset.
     */
    public boolean UpdateAuthNum(){
        EditText txt1 = (EditText) mBidView.findViewById(R.id.project_bidding_authorize1_text);
        TextView txt2 = (TextView) mBidView.findViewById(R.id.project_bidding_authorize2_text);
        if(mProjectItem == null || mAccountInfo == null)
            return false;
        float need = ConvertUtil.convertToFloat(mProjectItem.getHelpSelfMoney(), 0.0f);
        float bal = ConvertUtil.convertToFloat(mAccountInfo.getBalance(), 0.0f);
        float nobal = ConvertUtil.convertToFloat(mAccountInfo.getNoRechargeBalance(), 0.0f);

        float input1 = ConvertUtil.convertToFloat(txt1.getText().toString(), 0.0f);
        // Entering more than the withdrawable balance resets the fields to the default split.
        // Example: with need 100 and bal 60, entering 70 resets the fields to 60 and 40.00; with
        // need 100 and bal 150, entering 200 resets them to 100 and 0.
        if(input1 > bal){
            Toast.makeText(getContext(), "输入数字超过余额数了", Toast.LENGTH_SHORT).show();
            showDefaultSplit(txt1, txt2, need, bal);
            return false;
        }

        float ultraNum = need - input1;
        // Example: need 100, bal 60, nobal 50 and entry 40 give a remainder of 60, which is more
        // than 50, so the fields reset to 60 and "40.00".
        if(ultraNum > nobal){ //超出不可用部分
            Toast.makeText(getContext(), "输入数字导致超过不可提现余额数了", Toast.LENGTH_SHORT).show();
            showDefaultSplit(txt1, txt2, need, bal);
            return false;
        }

        // This check runs after the nobal check. A negative entry gets here only when need minus
        // that entry still fits within nobal; an entry above need leaves a negative remainder.
        if(input1 < 0.0f || ultraNum < 0.0f){
            Toast.makeText(getContext(), "输入无效", Toast.LENGTH_SHORT).show();
            showDefaultSplit(txt1, txt2, need, bal);
            return false;
        }

        // Only the second field is rewritten; the first keeps the text as the user typed it.
        txt2.setText(String.format("%.2f", ultraNum));
        return true;
    }

    /**
     * Shows the default split in the two fields, as updateUI does first and UpdateAuthNum does on
     * a reset: the withdrawable balance first, the rest in the second field. It reads
     * mProjectItem and mAccountInfo, which updateUI is given.
     */
    private void showDefaultSplit(TextView txt1, TextView txt2, float need, float bal){
        // When the balance exactly equals the need, this branch is taken, so the first field shows
        // the project's need string rather than the balance string.
        if(bal >= need){
            txt1.setText(mProjectItem.getHelpSelfMoney());
            txt2.setText("0");
        } else {
            // The raw balance string is shown, while the remainder is formatted to two decimals
            // from the converted floats.
            txt1.setText(mAccountInfo.getBalance());
            float left = need - bal;
            txt2.setText(String.format("%.2f", left));
        }
    }
}
