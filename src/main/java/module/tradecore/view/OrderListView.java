/*
 * Lists orders from an OrderListModel that loads them in pages for the status given to bindData,
 * and cancels orders through an OrderCancelModel. Pull-to-refresh and load-more call the list
 * model with this view as the response callback. OnHttpResponse then stops the indicators, enables
 * load-more only while the model reports more pages, and redraws. The adapter reads the model's
 * orders list directly rather than keeping its own copy, and a cancel response starts a fresh
 * header refresh so the list shows the new state.
 */
package module.tradecore.view;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.activity.PayListActivity;

import brarilia.model.OrderCancelModel;
import brarilia.model.OrderListModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderCancelApi;
import brarilia.protocol.EcOrderListApi;
import brarilia.protocol.ORDER;

import uikit.component.MyProgressDialog;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The orders of one status, paged: number, state, goods and amount; an unpaid order can be
 * cancelled or paid. Taps are reported with event 20005 (the analytics event id).
 */
public class OrderListView extends XListView implements IXListViewListener, HttpApiResponse {
    private OrderListModel mOrderListModel;
    private OrderCancelModel mOrderCancelModel;
    private OrderAdapter mAdapter;
    private int mStatus;

    public OrderListView(Context context) {
        super(context);
    }

    public OrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the orders of status (ENUM_ORDER_STATUS); type is the page's order-type code. */
    public void bindData(int status, int type) {
        // Models, adapter and listener are created only on the first call; a later call just
        // switches the status and refetches, reusing the same adapter. Load-more starts disabled
        // until a list response reports more pages.
        mStatus = status;
        if (mOrderListModel == null) {
            mOrderListModel = new OrderListModel(getContext());
            mOrderCancelModel = new OrderCancelModel(getContext());
            mAdapter = new OrderAdapter();
            setAdapter(mAdapter);
            setPullLoadEnable(false);
            setXListViewListener(this, 0);
        }
        startHeaderRefresh();
    }

    @Override
    public void onRefresh(int id) {
        mOrderListModel.getOrders(this, mStatus);
    }

    @Override
    public void onLoadMore(int id) {
        mOrderListModel.getOrdersMore(this, mStatus);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Responses are told apart by the exact class of the request; any other request type is
        // ignored.
        if (api.getClass() == EcOrderListApi.class) {
            stopRefresh();
            stopLoadMore();
            // more == 1 means the server has a further page; any other value hides load-more.
            setPullLoadEnable(mOrderListModel.more == 1);
            mAdapter.notifyDataSetChanged();
        } else if (api.getClass() == EcOrderCancelApi.class) {
            // Refetches from the first page instead of editing the loaded list in place.
            startHeaderRefresh();
        }
    }

    private static void report(String eventId) {
        Message msg = new Message();
        msg.what = 20005;
        msg.obj = eventId;
        EventBus.getDefault().post(msg);
    }

    /** The text of an order state. */
    private String statusText(int status) {
        // Checked in order against the four known states; any other value is shown as cancelled.
        if (status == ENUM_ORDER_STATUS.CREATED.value()) return getContext().getString(R.string.to_be_paid);
        if (status == ENUM_ORDER_STATUS.PAID.value()) return getContext().getString(R.string.to_send);
        if (status == ENUM_ORDER_STATUS.DELIVERING.value()) return getContext().getString(R.string.to_shipped);
        if (status == ENUM_ORDER_STATUS.DELIVERIED.value()) return getContext().getString(R.string.to_evaluated);
        return getContext().getString(R.string.order_cancelled);
    }

    private class OrderAdapter extends BaseAdapter implements OnClickListener {
        @Override
        public int getCount() {
            return mOrderListModel.orders.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderListModel.orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.order_list_item, null);
            }
            ORDER order = mOrderListModel.orders.get(position);
            ((TextView) convertView.findViewById(R.id.order_item_sn)).setText(getContext().getString(R.string.order_sn, order.sn));
            TextView state = (TextView) convertView.findViewById(R.id.order_item_status);
            state.setText(statusText(order.status));
            state.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            // Builds one line per goods entry, so two entries give "Tea x2\nCup x1".
            StringBuilder goods = new StringBuilder();
            for (CART_GOODS item : order.goods) {
                if (goods.length() > 0) goods.append('\n');
                goods.append(item.product.name).append(" x").append(item.amount);
            }
            ((TextView) convertView.findViewById(R.id.order_item_goods)).setText(goods);
            ((TextView) convertView.findViewById(R.id.order_item_total)).setText(
                    getContext().getString(R.string.RMB_one) + Utils.formatBalance(order.total));
            View cancel = convertView.findViewById(R.id.order_item_cancel);
            View pay = convertView.findViewById(R.id.order_item_pay);
            // Rows are recycled, so visibility, tags and listeners are reset on every bind;
            // otherwise a reused row could keep the buttons or the order of a previous item. Only
            // an order in the CREATED state shows cancel and pay.
            int actions = order.status == ENUM_ORDER_STATUS.CREATED.value() ? VISIBLE : GONE;
            cancel.setVisibility(actions);
            pay.setVisibility(actions);
            cancel.setTag(order);
            pay.setTag(order);
            cancel.setOnClickListener(this);
            pay.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tapped order comes from the tag set in getView. Only the cancel and pay buttons
            // get this listener, so every id other than cancel is treated as pay.
            ORDER order = (ORDER) v.getTag();
            if (v.getId() == R.id.order_item_cancel) {
                report("click/cancel");
                // Sends the cancel with an empty reason and a progress dialog; the response goes
                // to the outer view's OnHttpResponse, which reloads the list.
                mOrderCancelModel.cancelOrder(OrderListView.this, order.id, "", MyProgressDialog.getProgressDialog(getContext()));
            } else {
                report("click/pay");
                // The payment screen receives the whole order plus the ORDER_LIST source type.
                Intent intent = new Intent(getContext(), PayListActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("source_type", PayListActivity.ORDER_LIST);
                getContext().startActivity(intent);
            }
        }
    }
}
