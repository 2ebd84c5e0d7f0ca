/*
 * Reads the paid ORDER from the extra keyed by ORDER and fills in its number and formatted total.
 * The orders button opens OrdersActivity filtered to paid orders, and the home button returns to
 * MainActivity, clearing the activities above it. Every click closes this screen, the back arrow
 * included.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.Utils;

import module.home.activity.MainActivity;

import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.ORDER;

import uikit.component.BaseActivity;

/**
 * Shown once an order is paid: its number and amount, with the way to the paid orders or home.
 */
public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key under which the caller puts the ORDER; it is a non-final static, so every reader
     * shares one value.
     */
    public static String ORDER = "order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ORDER order = (ORDER) getIntent().getSerializableExtra(ORDER);
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.pay_success);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        // Without an order, the number and total views keep their layout text.
        if (order != null) {
            ((TextView) findViewById(R.id.pay_success_sn)).setText(getString(R.string.order_sn, order.sn));
            ((TextView) findViewById(R.id.pay_success_total)).setText(getString(R.string.RMB_one) + Utils.formatBalance(order.total));
        }
        back.setOnClickListener(this);
        findViewById(R.id.pay_success_orders).setOnClickListener(this);
        findViewById(R.id.pay_success_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_success_orders:
                Intent orders = new Intent(this, OrdersActivity.class);
                orders.putExtra("order_type", ENUM_ORDER_STATUS.PAID.value());
                startActivity(orders);
                break;
            case R.id.pay_success_home:
                Intent home = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
                // in the task instead of stacking a new one on top.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;
        }
        // Runs for every click, so this screen never stays underneath the orders list or home.
        finish();
    }
}
