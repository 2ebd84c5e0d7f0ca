/*
 * Runs the cash-withdrawal screen. onCreateView inflates the form and wires two buttons: one
 * requests an SMS code, and the other checks the code and amount before toWithDraw submits them.
 * onResume fetches the user profile and keeps it in mUser, which the balance check, the SMS
 * request and the submission all read; mUser stays null until a successful reply. toErrorMsgShow
 * is the one dialog for every message, and with isfinish set it closes the hosting activity once a
 * button is pressed.
 */
package com.ixlatro.hbsc.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.adapter.UserStatus;
import com.ixlatro.hbsc.utils.CommomDialog;
import com.ixlatro.hbsc.utils.ConvertUtil;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import org.json.JSONObject;

public class FragmentWithrawCach extends Fragment {
    /**
     * Replaced by a fresh UserStatus on each successful profile reply in onResume, so the balance
     * check always compares against the latest loaded balance.
     */
    UserStatus mUser;
    /**
     * Both inputs are assigned at the end of onCreateView, after the click listeners are attached;
     * this order works only because the listeners read them on a click, never during setup.
     */
    EditText mSmsVerifyCode;
    EditText mWithdraw;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.deposit_withdraw, container, false);
        result.findViewById(R.id.withdraw_next_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verify_code = mSmsVerifyCode.getText().toString();
                float withdraw_balance = ConvertUtil.convertToFloat(mWithdraw.getText().toString(), 0f);
                // Only the emptiness of the code is checked here; whether it is correct is left to
                // the server in toWithDraw.
                if (verify_code == null || verify_code.equals("")) {
                    toErrorMsgShow("请输入验证码", false);
                } else {
                    float balance = mUser == null ? 0f : ConvertUtil.convertToFloat(mUser.getBalance(), 0f);
                    // An amount that converts to 0 is rejected, as is any amount above the loaded
                    // balance. For example, with a balance of "100.5", 100.5 passes and 100.6
                    // fails. If the balance is not loaded yet or converts to 0, every amount fails.
                    if (withdraw_balance == 0f || withdraw_balance > balance) {
                        toErrorMsgShow("请输入正确到提现数额", false);
                    } else {
                        toWithDraw();
                    }
                }
            }
        });
        result.findViewById(R.id.withdraw_get_verifycode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the profile reply this is the shared UserStatus number the screen shows.
                WebServiceManager.getInstance().getSMSCode(mUser == null ? UserStatus.user().getMobile() : mUser.getMobile(), new WebServiceManager.HttpCallback() {
                    @Override
                    public void onResonse(boolean isSuccess, String response) {
                        if(isSuccess){
                            Toast.makeText(getContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
        TextView tx_mobile_num = (TextView) result.findViewById(R.id.withdraw_mobile_num);
        // Shows the shared UserStatus number until onResume's reply overwrites this view with the
        // profile's mobile.
        tx_mobile_num.setText(UserStatus.user().getMobile());
        mSmsVerifyCode = (EditText) result.findViewById(R.id.withdraw_sms_verifycode);
        mWithdraw = (EditText)result.findViewById(R.id.withdraw_cash_text);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActivityManager) getActivity()).setTitle("提现");
        // 获取用户信息
        WebServiceManager.getInstance().toWishCrash(new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(boolean isSuccess, String response) {
                // The body is parsed even on failure so the server's "msg" can be shown. If "msg",
                // "datas" or "user" is missing, the JSONException is only printed: no dialog
                // appears and mUser keeps its earlier value.
                try {
                    JSONObject resObj = new JSONObject(response);
                    String msg = resObj.getString("msg");
                    if (isSuccess) {
                        JSONObject user = resObj.getJSONObject("datas").getJSONObject("user");
                        mUser = new UserStatus();
                        mUser.initFromJson(user);
                        // Html.fromHtml renders each label as plain text and the value in small
                        // type; the same pattern repeats for the in-transit amount and the bank
                        // card.
                        String balance = String.format("<font black>可提现余额：</font><small>%s</small>", mUser.getBalance());
                        ((TextView) getView().findViewById(R.id.balance_text)).setText(Html.fromHtml(balance));

                        String withdraw = String.format("<font black>在途：</font><small>%s</small>", mUser.getCrashIng());
                        ((TextView) getView().findViewById(R.id.balance_ing_text)).setText(Html.fromHtml(withdraw));

                        String bank = String.format("<font black>提现到：</font><small>%s</small>", mUser.getBankCard());
                        ((TextView) getView().findViewById(R.id.tx_to_bank)).setText(Html.fromHtml(bank));

                        String mobile = mUser.getMobile();
                        ((TextView) getView().findViewById(R.id.withdraw_mobile_num)).setText(mobile);
                    } else {
                        // Passes isfinish as true, so the screen closes after the dialog; on a
                        // first load mUser is still null, which lets confirm open the card-binding
                        // page.
                        toErrorMsgShow(msg, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the server or validation message in a CommomDialog titled for withdrawal; the listener
     * decides between card binding and a plain dismiss, then optionally finishes.
     */
    private void toErrorMsgShow(String msg, final boolean isfinish) {
        new CommomDialog(getContext(), R.style.dialoghzb, msg,
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Confirm opens the bank-card binding page only for a refused profile reply
                        // (mUser still unset), which is how the server asks for a card; otherwise
                        // both buttons only dismiss.
                        if (confirm && isfinish && mUser == null) {
                            dialog.dismiss();
                            //去绑定银行卡
                            ActivityManager.startFragment(getContext(), "提现绑卡");
                        } else {
                            dialog.dismiss();
                        }
                        // Runs after either branch, so with isfinish the activity finishes even
                        // after starting the binding page, and whichever button was pressed.
                        if (isfinish) {
                            getActivity().finish();
                        }
                    }
                }).setTitle("提现 ").show();
    }

    private void toWithDraw() {
        // Sends the mobile from the loaded profile plus the raw text of both inputs, not the float
        // parsed for validation.
        WebServiceManager.getInstance().wishCrash(mUser.getMobile(), mSmsVerifyCode.getText().toString(), mWithdraw.getText().toString(),
                new WebServiceManager.HttpCallback() {
                    @Override
                    public void onResonse(boolean isSuccess, String response) {
                        try {
                            // A reply that isn't JSON or has no "msg" is only printed, leaving the
                            // form open with no feedback.
                            JSONObject resObj = new JSONObject(response);
                            String msg = resObj.getString("msg");
                            // Both branches show the server's message with isfinish true, so any
                            // parsed reply ends the screen; mUser was read when the request was
                            // sent, so confirm only dismisses here.
                            if (isSuccess) {
                                String tip = String.format("申请成功， T+2日到账， 手机号：%s，可提现余额：¥%s，提现%s",
                                        mUser.getMobile(), mUser.getBalance(), mWithdraw.getText().toString());
                                toErrorMsgShow(msg, true);
                            } else {
                                toErrorMsgShow(msg, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
