/*
 * Lists the promotions applied to an order. Each row shows a promotion's name in gray and its
 * price as a negative amount, a minus sign then the currency label then the formatted balance, in
 * the prominent colour.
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

import java.util.ArrayList;

import brarilia.protocol.ORDER_PROMO;

/**
 * The promotions an order takes part in: name and the amount taken off.
 */
public class PromosAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<ORDER_PROMO> list;

    public PromosAdapter(Context context, ArrayList<ORDER_PROMO> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.promos_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.promos_item_name);
        TextView price = (TextView) convertView.findViewById(R.id.promos_item_price);
        // Both texts are set on every bind, so recycled rows never show a previous promotion.
        name.setText(list.get(position).name);
        name.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        // The minus sign is added here; price is expected as a positive balance string, e.g. "5"
        // shows as minus, label, then formatBalance's text.
        price.setText("-" + mContext.getString(R.string.RMB_one) + Utils.formatBalance(list.get(position).price));
        price.setTextColor(ThemeCenter.getInstance().getProminentColor());
        return convertView;
    }
}
