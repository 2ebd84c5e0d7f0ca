/*
 * Flattens cart groups into one row list for a ListView. setGroups puts each CART_GOODS_GROUP
 * followed by its goods into mRows, and getItemViewType tells headers (0) from goods (1), so
 * recycled views only come back to rows of the same layout. Goods rows show name, price and amount
 * plus a check box whose state is read from and written to CartDataCenter by goods id and is not
 * kept here. Every tick runs the onChange runnable, which lets the owner recompute totals.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.tradecore.model.CartDataCenter;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;

/**
 * The cart by shop: a header row per shop group, then its goods, each with a tick kept in
 * CartDataCenter. onChange runs after every tick.
 */
public class ShopCartAdapter extends BaseAdapter {
    private Context mContext;
    /** Rows: a CART_GOODS_GROUP (the shop's header) or a CART_GOODS. */
    private ArrayList<Object> mRows = new ArrayList<>();
    /**
     * Runs on every user tick after CartDataCenter has been updated; it must not be null.
     */
    private Runnable mOnChange;

    public ShopCartAdapter(Context context, Runnable onChange) {
        mContext = context;
        mOnChange = onChange;
    }

    /**
     * Replaces all rows. Groups A with 2 goods and B with 1 give 5 rows: A, a1, a2, B, b1. The
     * list and each group's goods must be non-null.
     */
    public void setGroups(ArrayList<CART_GOODS_GROUP> groups) {
        mRows.clear();
        for (CART_GOODS_GROUP group : groups) {
            mRows.add(group);
            mRows.addAll(group.goods);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the list from handing a goods row's view to a header or the other
        // way round; the layout-specific findViewById calls below rely on that.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not CART_GOODS, that is a group header, is type 0.
        return mRows.get(position) instanceof CART_GOODS ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = mRows.get(position);
        if (row instanceof CART_GOODS_GROUP) {
            CART_GOODS_GROUP group = (CART_GOODS_GROUP) row;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.shop_cart_group_item, null);
            }
            TextView shop = (TextView) convertView.findViewById(R.id.shop_cart_group_name);
            // The header shows the first goods' product.shop value through the shop_name format; a
            // group with no goods passes "".
            String shopId = group.goods.isEmpty() ? "" : group.goods.get(0).product.shop;
            shop.setText(mContext.getString(R.string.shop_name, shopId));
            shop.setTextColor(ThemeCenter.getInstance().getTextColor());
            return convertView;
        }
        final CART_GOODS goods = (CART_GOODS) row;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.shop_cart_item, null);
        }
        CheckBox check = (CheckBox) convertView.findViewById(R.id.shop_cart_item_check);
        TextView name = (TextView) convertView.findViewById(R.id.shop_cart_item_name);
        TextView price = (TextView) convertView.findViewById(R.id.shop_cart_item_price);
        TextView amount = (TextView) convertView.findViewById(R.id.shop_cart_item_amount);
        name.setText(goods.product.name);
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        price.setText(mContext.getString(R.string.RMB_one) + Utils.formatBalance(goods.price));
        price.setTextColor(ThemeCenter.getInstance().getProminentColor());
        amount.setText("x" + goods.amount);
        // The listener is cleared before setChecked. Otherwise restoring the box on a recycled row
        // would fire the previous goods' listener, write into CartDataCenter under the old id and
        // run onChange.
        check.setOnCheckedChangeListener(null);
        // Tick state lives in CartDataCenter keyed by goods.id, so rebuilding rows with setGroups
        // does not change it.
        check.setChecked(CartDataCenter.getInstance().isSelect(goods.id));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is written first and onChange runs after, so the owner reads the
                // updated selection.
                CartDataCenter.getInstance().setSelect(goods.id, isChecked);
                mOnChange.run();
            }
        });
        return convertView;
    }
}
