/*
 * Pays one order passed in the intent. The payment types load on open, a tapped type asks the
 * server for that client's pay data, and the reply starts Alipay on a worker thread or sends a
 * WeChat request. mCode carries the tapped type from the tap to the server reply. Both paths end
 * in payResult: Alipay through a main-thread post, WeChat through the EventBus message its
 * callback screen posts. The activity joins the bus in onCreate and leaves it in onDestroy.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.alipay.sdk.app.PayTask;
import com.ixlatro.hbsc.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Map;

import module.tradecore.adapter.ChoiceAdapter;

import brarilia.model.PaymentPayModel;
import brarilia.model.PaymentTypeListModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcPaymentPayApi;
import brarilia.protocol.EcPaymentTypesListApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.PAYMENT_TYPE;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Pays an order (extra order): the payment types from the server, then the chosen client
 * (Alipay, WeChat) with the data PaymentPayModel gets. Paid, it opens OrderPaySuccessActivity;
 * otherwise the order stays unpaid and the screen says so. Leaving a list opened by an order
 * confirmation (source_type ORDER_CONFIRM) shows the unpaid orders.
 */
public class PayListActivity extends BaseActivity implements HttpApiResponse, View.OnClickListener {
    /**
     * Values of the source_type extra. onBackPressed tests only for ORDER_CONFIRM, and a missing
     * extra reads as 0, which matches neither.
     */
    public static int ORDER_CONFIRM = 1;
    public static int ORDER_LIST = 2;
    /**
     * Message.what of WeChat's pay answer, which WeChat hands to the app's callback screen
     * (.wxapi.WXEntryActivity); arg1 is the answer's errCode (0 paid).
     */
    public static final int WX_PAY_RESULT = 10090;

    private ORDER mOrder;
    private int mSourceType;
    private TextView mState;
    private ChoiceAdapter mAdapter;
    private PaymentTypeListModel mPaymentTypeListModel;
    private PaymentPayModel mPaymentPayModel;
    /**
     * Code of the payment type tapped last. OnHttpResponse reads it to choose the client, so it
     * must be set before the pay request returns.
     */
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        // The order extra is required, because its sn, total and id are read with no null check.
        mOrder = (ORDER) getIntent().getSerializableExtra("order");
        mSourceType = getIntent().getIntExtra("source_type", 0);
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.pay_title);
        ((TextView) findViewById(R.id.pay_list_sn)).setText(getString(R.string.order_sn, mOrder.sn));
        ((TextView) findViewById(R.id.pay_list_total)).setText(getString(R.string.RMB_one) + Utils.formatBalance(mOrder.total));
        mState = (TextView) findViewById(R.id.pay_list_state);
        ListView list = (ListView) findViewById(R.id.pay_list_types);
        mAdapter = new ChoiceAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row at once and sends the pay request for that type. The client
                // starts only when the reply arrives in OnHttpResponse.
                mAdapter.selected = position;
                mAdapter.notifyDataSetChanged();
                mCode = mPaymentTypeListModel.payment_types.get(position).code;
                mPaymentPayModel.pay(PayListActivity.this, mOrder.id, mCode, MyProgressDialog.getProgressDialog(PayListActivity.this));
            }
        });
        mPaymentTypeListModel = new PaymentTypeListModel(this);
        mPaymentPayModel = new PaymentPayModel(this);
        mPaymentTypeListModel.list(this, MyProgressDialog.getProgressDialog(this));
        // Registers only when not yet registered, so onEvent receives the WeChat result posted on
        // the default bus.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        // Other Message codes are ignored. An arg1 of 0 counts as paid, and any other errCode as
        // unpaid.
        if (msg.what == WX_PAY_RESULT) {
            payResult(msg.arg1 == 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies are told apart by exact class. The rows are rebuilt from payment_types in order,
        // so a row's position is its index there for the tap handler.
        if (api.getClass() == EcPaymentTypesListApi.class) {
            mAdapter.list.clear();
            for (PAYMENT_TYPE type : mPaymentTypeListModel.payment_types) {
                mAdapter.list.add(type.name);
            }
            mAdapter.notifyDataSetChanged();
        } else if (api.getClass() == EcPaymentPayApi.class) {
            // Only the codes alipay and wxpay start a client; a pay reply for any other code does
            // nothing further.
            if ("alipay".equals(mCode)) {
                alipay(mPaymentPayModel.alipay.order_string);
            } else if ("wxpay".equals(mCode)) {
                // Every request field is copied from the server's wxpay data. WeChat's answer
                // comes back later through onEvent, not here.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(this, AppDataCenter.getInstance().getWeChatAppId());
                PayReq req = new PayReq();
                req.appId = mPaymentPayModel.wxpay.appid;
                req.partnerId = mPaymentPayModel.wxpay.partnerid;
                req.prepayId = mPaymentPayModel.wxpay.prepayid;
                req.packageValue = mPaymentPayModel.wxpay.package_value;
                req.nonceStr = mPaymentPayModel.wxpay.noncestr;
                req.timeStamp = mPaymentPayModel.wxpay.timestamp;
                req.sign = mPaymentPayModel.wxpay.sign;
                wxApi.sendReq(req);
            }
        }
    }

    /** Alipay's client blocks, so it runs off the main thread; its answer comes back to it. */
    private void alipay(final String orderInfo) {
        // Bound to the main looper before the thread starts, so the result is handled on the
        // thread that may touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends. Only a resultStatus of "9000" counts as
                // paid; any other value, or none, counts as unpaid.
                final Map<String, String> result = new PayTask(PayListActivity.this).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        payResult("9000".equals(result.get("resultStatus")));
                    }
                });
            }
        }).start();
    }

    private void payResult(boolean paid) {
        if (paid) {
            // The status is set on the local order so the success screen shows it as paid.
            // Finishing keeps Back from returning to this list.
            mOrder.status = ENUM_ORDER_STATUS.PAID.value();
            Intent intent = new Intent(this, OrderPaySuccessActivity.class);
            intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
            startActivity(intent);
            finish();
        } else {
            // On failure the screen stays open with the label shown, so another type can be tapped
            // to try again.
            mState.setText(R.string.pay_unpaid);
            mState.setVisibility(View.VISIBLE);
            ToastUtil.toastShow(this, R.string.pay_unpaid);
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // From an order confirmation the order already exists, so Back opens the unpaid (CREATED)
        // orders rather than the confirmation. Any other source just closes.
        if (mSourceType == ORDER_CONFIRM) {
            Intent intent = new Intent(this, OrdersActivity.class);
            intent.putExtra("order_type", ENUM_ORDER_STATUS.CREATED.value());
            intent.putExtra("source_type", OrdersActivity.ORDER_CONFIRM);
            startActivity(intent);
        }
        finish();
    }
}
