package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.ixlatro.hbsc.R;

import module.tradecore.fragment.OrdersFragment;

import uikit.component.ActivityUtils;

/**
 * My orders: hosts OrdersFragment, which reads the extras order_type and source_type.
 */
public class OrdersActivity extends BaseFragmentActivity {
    /** source_type of a list opened after an order confirmation: back returns to the home tab. */
    public static int ORDER_CONFIRM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new OrdersFragment(), R.id.contentFrame);
        }
    }
}
