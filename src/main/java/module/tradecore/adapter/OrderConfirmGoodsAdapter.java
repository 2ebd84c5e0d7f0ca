/*
 * Read-only rows of CART_GOODS for the order being confirmed. Each row shows the product name, the
 * price run through Utils.formatBalance after the currency label, and the amount as "x" followed
 * by the count, all coloured from ThemeCenter at bind time. The field keeps the caller's list, so
 * changes the caller makes show after notifyDataSetChanged.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.Utils;

import java.util.List;

import brarilia.protocol.CART_GOODS;

/**
 * The goods of the order being confirmed: name, unit price and amount.
 */
public class OrderConfirmGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<CART_GOODS> mList;

    public OrderConfirmGoodsAdapter(Context context, List<CART_GOODS> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.order_confirm_goods_item, null);
        }
        CART_GOODS goods = mList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.order_goods_name);
        TextView price = (TextView) convertView.findViewById(R.id.order_goods_price);
        TextView amount = (TextView) convertView.findViewById(R.id.order_goods_amount);
        // goods.product must be non-null here.
        name.setText(goods.product.name);
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        // The row shows one price, not a line total; with amount 3 it shows that price and "x3".
        price.setText(mContext.getString(R.string.RMB_one) + Utils.formatBalance(goods.price));
        price.setTextColor(ThemeCenter.getInstance().getProminentColor());
        // String concatenation: amount 2 shows as "x2".
        amount.setText("x" + goods.amount);
        amount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        return convertView;
    }
}
