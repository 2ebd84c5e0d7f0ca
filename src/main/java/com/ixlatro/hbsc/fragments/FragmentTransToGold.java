/*
 * Lets the user exchange an available balance for gold coins at a rate the server supplies, with
 * an SMS code as confirmation. onResume fetches the rate, mobile number and balance from
 * WebServiceManager and fills the labels. The code button asks the server to text a code to that
 * mobile. The next button checks the code and amount against the fetched balance; TransToGold then
 * asks for confirmation and submits the amount, mobile and code. The click handlers read the
 * string fields that the onResume callback writes.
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
import com.ixlatro.hbsc.utils.CommomDialog;
import com.ixlatro.hbsc.utils.ConvertUtil;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import org.json.JSONObject;

public class FragmentTransToGold extends Fragment  {



    /**
     * Mobile number, balance and rate as strings from the last successful toTransToGold response;
     * they stay null until one arrives.
     */
    String mMobile;
    String mMoney;
    String mRate;
    /**
     * Bound at the end of onCreateView and read only inside the click handlers.
     */
    EditText mSmsVerifyCode;
    EditText mTrans;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trans_to_gold, container, false);
        view.findViewById(R.id.trans_next_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        String verifyCode = mSmsVerifyCode.getText().toString();
                        // The amount is parsed with 0 as the default, so a result of 0 is rejected
                        // by the zero check below.
                        float trans = ConvertUtil.convertToFloat(mTrans.getText().toString(), 0);
                        if(verifyCode == null || verifyCode.equals("")){
                            toErrorMsgShow("请输入验证码",false);
                            return;
                        }
                        float val = ConvertUtil.convertToFloat(mMoney, 0);
                        // Example: with mMoney "100", an amount of 150 is refused and 100 is
                        // accepted.
                        if(trans == 0 || trans > val){
                            toErrorMsgShow("请输入正确的换取数额",false);
                            return;
                        }
                        TransToGold(trans);
            }
        });

        view.findViewById(R.id.trans_get_verifycode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMobile comes from the onResume response, not from user input.
                WebServiceManager.getInstance().getSMSCode(mMobile, new WebServiceManager.HttpCallback() {
                    @Override
                    public void onResonse(boolean isSuccess, String content) {
                        if(isSuccess)
                            Toast.makeText(getContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Assigning these after the listeners are attached works because the listeners read them
        // only on a later click.
        mSmsVerifyCode = (EditText) view.findViewById(R.id.trans_sms_verifycode);
        mTrans = (EditText) view.findViewById(R.id.trans_cash_text);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ActivityManager)getActivity()).setTitle("换金币");
        // Runs on every resume, so the balance and rate are reloaded each time the screen returns.
        WebServiceManager.getInstance().toTransToGold(new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(boolean isSuccess, String content) {
                try {
                    JSONObject jobj = new JSONObject(content);
                    // getString throws if "msg" is missing, which jumps to the catch before either
                    // branch runs.
                    String msg = jobj.getString("msg");
                    if(isSuccess){
                        JSONObject data = jobj.getJSONObject("datas");
                        mRate = data.getString("rate");
                        mMobile = data.getString("mobile");
                        mMoney = data.getString("money");
                        String balanceHtml = String.format("<font black>可换余额：</font><small>%s</small>", mMoney);

                        ((TextView) getView().findViewById(R.id.balance_text)).setText(Html.fromHtml(balanceHtml));
                        ((TextView)getView().findViewById(R.id.trans_mobile_num)).setText(mMobile);


                        String rateHtml = String.format("<font black>换取比例：</font><small>%s</small>",mRate);
                        ((TextView) getView().findViewById(R.id.balance_ing_text)).setText(Html.fromHtml(rateHtml));
                    }else{
                        // Passing true finishes the activity once the dialog is closed, so a
                        // failed load does not leave the screen open.
                        toErrorMsgShow(msg,true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both buttons only dismiss; isfinish alone decides whether the host activity finishes
     * afterwards.
     */
    private void toErrorMsgShow(String content,boolean isfinish){
        new CommomDialog(getContext(), R.style.dialoghzb, content,new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
                if(isfinish)
                    getActivity().finish();
            }
        }).setTitle("换金币 ").show();
    }


    private void TransToGold(final float num)
    {
        // Example: num 50 and mRate "0.1" read as 50.00 for 5.00 gold; mRate is parsed with 1 as
        // the default.
        String content = String.format("确定使用%.2f银币换取%.2f金币，换取比例%s" , num, num * ConvertUtil.convertToFloat(mRate, 1), mRate);
        new CommomDialog(getContext(), R.style.dialoghzb, content,new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // The amount is sent via %f, so 50 becomes "50.000000"; the code is read at
                    // confirm time, so any edit made after validation is what gets sent.
                    WebServiceManager.getInstance().TransToGold( String.format("%f",num),mMobile,mSmsVerifyCode.getText().toString(), new WebServiceManager.HttpCallback() {
                        @Override
                        public void onResonse(boolean isSuccess, String content) {
                            try {
                                JSONObject jobj = new JSONObject(content);
                                String msg = jobj.getString("msg");
                                if(isSuccess){
                                   // On success the screen simply closes, with no further message.
                                   getActivity().finish();
                                }else{
                                    toErrorMsgShow(msg,false);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    // Dismissed as soon as the request is started, before its response arrives.
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        }).setTitle("换金币 ").show();
    }

}
