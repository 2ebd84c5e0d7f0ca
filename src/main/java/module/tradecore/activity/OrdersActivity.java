package module.tradecore.activity;

import app.BaseFragmentActivity;

/**
 * 我的订单 (extra order_type 10 all, 0 to pay, 1 to send, 2 to receive, 3 to review). Its
 * content (OrdersFragment) comes with the orders part.
 */
public class OrdersActivity extends BaseFragmentActivity {
}
