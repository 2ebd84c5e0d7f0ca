/*
 * Runs a recharge screen: the user enters an amount, picks WeChat or Alipay with two mutually
 * exclusive check boxes, and the chosen server call fetches payment data that is handed to that
 * payment SDK. The field payWay is shared by the check-box listeners and the next button and
 * decides which path toDeposit takes. Both paths end by posting a Message with what 10017 on the
 * default EventBus, which onEvent turns into a success toast and closing the activity.
 * Registration on the EventBus happens in onCreateView and is undone in onDestroy.
 */
package com.ixlatro.hbsc.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import bootstrap.appContainer.ElephantApp;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.utils.CommomDialog;
import com.ixlatro.hbsc.utils.ConvertUtil;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import foundation.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Map;

import module.tradecore.activity.PayListActivity;
import module.tradecore.alixpay.PayResult;

import org.json.JSONObject;

import uikit.component.ToastUtil;

/**
 * The fragment for deposit.
 */
public class FragmentDeposit extends FragmentBase implements IWXAPIEventHandler {

    /**
     * The what code the Alipay worker thread uses so CustomHandler can tell its result apart from
     * other messages.
     */
    private static final int ALI_PAY_FLAG = 1;
    /**
     * Selected method: -1 none, 0 WeChat, 1 Alipay; only 1 sends toDeposit down the Alipay path,
     * so -1 is handled like WeChat.
     */
    private int payWay = -1;
    private CustomHandler handler = new CustomHandler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment reads deposit_input again through getView() at click time instead of
        // keeping a reference.
        View view = inflater.inflate(R.layout.deposit, container, false);

        View nextBt = view.findViewById(R.id.deposit_next_bt);
        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView et = (TextView) getView().findViewById(R.id.deposit_input);
                String num = et.getText().toString();

                // Empty text or any text the converter reads as zero stops here before toDeposit
                // builds a BigDecimal.
                if (num.equals("") || ConvertUtil.convertToFloat(num, 0f) == 0f) {
                    toErrorMsgShow("请输入充值金额", false);
                } else {
                    // A missing choice is an error only when WeChat is installed; with no choice
                    // and no WeChat app, toDeposit still runs the WeChat path and ends with the
                    // not-installed toast.
                    if (payWay < 0 && wxAPI.isWXAppInstalled()) {
                        toErrorMsgShow("请选择支付方式", false);
                    } else {
                        toDeposit();
                    }
                }
            }
        });

        // The initial check states come from the layout; if both are checked, the Alipay box is
        // read second and wins with payWay 1.
        final CheckBox wx = (CheckBox) view.findViewById(R.id.wx);
        if (wx.isChecked()) {
            payWay = 0;
        }
        final CheckBox zfb = (CheckBox) view.findViewById(R.id.zfb);
        if (zfb.isChecked()) {
            payWay = 1;
        }
        // Checking WeChat sets payWay to 0 before unchecking Alipay, so the Alipay listener then
        // sees payWay 0, leaves it alone, and the choice stays WeChat.
        wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payWay = 0;
                } else {
                    // Unchecking resets payWay only if it still points at this box, so an uncheck
                    // forced by the other box cannot wipe the new choice.
                    if (payWay == 0) {
                        payWay = -1;
                    }
                }
                if (isChecked && zfb.isChecked()) {
                    zfb.setChecked(false);
                }
            }
        });
        zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payWay = 1;
                } else {
                    if (payWay == 1) {
                        payWay = -1;
                    }
                }
                if (isChecked && wx.isChecked()) {
                    wx.setChecked(false);
                }
            }
        });

        // The check keeps a re-created view from registering the same fragment twice, which could
        // deliver each event twice.
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isregister(this)) {
            eventBus.register(this);
        }
        needShare = true;
        return view;
    }

    @Override
    public void onResume() {
        // The host activity must be an ActivityManager or this cast throws.
        super.onResume();

        ((ActivityManager) getActivity()).setTitle("充值");
    }


    /**
     * Both dialog buttons just dismiss; isfinish additionally closes the host activity, and every
     * call here passes false.
     */
    private void toErrorMsgShow(String msg, final boolean isfinish) {
        new CommomDialog(getContext(), R.style.dialoghzb, msg, new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
                if (isfinish) {
                    getActivity().finish();
                }
            }
        }).setTitle("充值").show();

    }

    private void toDeposit() {
        TextView et = (TextView) getView().findViewById(R.id.deposit_input);
        String num = et.getText().toString();
        BigDecimal totalPrice = new BigDecimal(num);
        // Only payWay 1 goes to Alipay; 0 and -1 both fall through to the WeChat prepay request.
        if (payWay == 1) {
            aliPay(totalPrice);
            return;
        }
        WebServiceManager.getInstance().getPreWxPayOrder("mutual", 1, totalPrice, "127.0.0.1", "充值", "APP", new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(final boolean success, String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // A response without msg throws here, reaching the catch and the failure toast
                    // even when success is true.
                    String msg = jobj.getString("msg");

                    if (success) {
                        JSONObject orderInfo = jobj.getJSONObject("datas");
                        JSONObject payInfo = orderInfo.optJSONObject("payInfo");
                        String toastMsg = orderInfo.optString("msg");
                        // A datas object without payInfo but with its own msg shows that text;
                        // without either the callback stops silently.
                        if (payInfo == null && !TextUtils.isEmpty(toastMsg)) {
                            toErrorMsgShow(toastMsg, false);
                            return;
                        }
                        if (payInfo == null) {
                            return;
                        }
                        if (wxAPI.isWXAppInstalled()) {
                            PayReq req = new PayReq();
                            // appid is optional and becomes an empty string when missing; the
                            // other fields use getString, so any missing one throws and ends in
                            // the failure toast.
                            req.appId = payInfo.optString("appid");
                            req.partnerId = payInfo.getString("mchId");
                            req.prepayId = payInfo.getString("prepayId");
                            req.nonceStr = payInfo.getString("nonceStr");
                            req.timeStamp = payInfo.getString("ts");
                            req.packageValue = payInfo.getString("pk");
                            req.sign = payInfo.getString("sign");
                            wxAPI.sendReq(req);
                        } else {
                            Toast.makeText(getContext(), "微信app未安装", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        toErrorMsgShow(msg, false);
                    }
                } catch (Exception e) {
                    // Parse and field errors are logged and the user is told the payment failed.
                    e.printStackTrace();
                    // The fragment may be detached by the time the response arrives, so the toast
                    // is skipped without a context.
                    if (getContext() != null)
                        ToastUtil.toastShow(getContext(), "支付失败");
                }
            }
        });
    }

    /**
     * WeChat requests and responses are not handled here; the pay result arrives as a
     * PayListActivity.WX_PAY_RESULT message in onEvent.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * Every EventBus event is cast to Message; 10017 is the success message both payment paths
     * post.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10017) {
            ToastUtil.toastShow(this.getContext(), "充值成功");
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (msg.what == PayListActivity.WX_PAY_RESULT) {
            // WeChat's pay answer (arg1: its errCode): paid ends the recharge as Alipay's 10017 does.
            if (msg.arg1 == BaseResp.ErrCode.ERR_OK) {
                // Reposting 10017 sends the success back through this method, so WeChat and Alipay
                // share one success toast and finish.
                Message m = new Message();
                m.what = 10017;
                EventBus.getDefault().post(m);
            } else {
                ToastUtil.toastShow(this.getContext(), msg.arg1 == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付取消" : "支付失败");
            }
        } else {
            int what = msg.what;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        // Pairs with the registration in onCreateView so the bus keeps no reference to a destroyed
        // fragment.
        if (eventBus.isregister(this)) {
            eventBus.unregister(this);
        }

    }

    /**
     * The server returns datas.aliPayInfo.orderInfo; a missing aliPayInfo ends silently, and a
     * missing datas throws and is only printed by the catch.
     */
    private void aliPay(BigDecimal totalPrice) {
        WebServiceManager.getInstance().getAliPayInfo(totalPrice, new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(boolean success, String response) {
                if (success) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONObject datas = jobj.optJSONObject("datas");
                        JSONObject aliPayInfo = datas.optJSONObject("aliPayInfo");
                        if (aliPayInfo == null) {
                            return;
                        }
                        final String orderInfo = aliPayInfo.optString("orderInfo");
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                        // its result map goes back through handler to the thread that created the
                        // fragment.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // The activity can be gone once the thread starts, and PayTask is
                                // built on it, so the worker quits early.
                                if (getActivity() == null) {
                                    return;
                                }
                                PayTask alipay = new PayTask(getActivity());
                                Log.i("PayTask", "ver : " + alipay.getVersion());
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Message msg = new Message();
                                msg.what = ALI_PAY_FLAG;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Being static, the handler holds no fragment reference, so it uses the application context
     * for toasts and reports success through the EventBus rather than calling the fragment.
     */
    private static class CustomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ALI_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                Log.i("Deposit", "ALI_PAY_FLAG resultStatus[" + resultStatus + "] resultInfo[" + resultInfo + "] memo[" + payResult.getMemo() + "]");
                // resultStatus 9000 or 8000 is treated as success
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                    Message m = new Message();
                    m.what = 10017;
                    EventBus.getDefault().post(m);


                } else {
                    // Status 6001 shows the cancel text; any other status that is not 9000 or
                    // 8000, including null, shows the failure text.
                    String msgMain = "支付失败";
                    if (TextUtils.equals(resultStatus, "6001")) {
                        msgMain = "支付取消";
                    }
                    ToastUtil.toastShow(ElephantApp.getInstance().getApplicationContext(), msgMain);

                }
            }
        }
    }
}
