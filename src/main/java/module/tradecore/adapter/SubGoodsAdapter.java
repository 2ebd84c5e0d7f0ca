/*
 * Right category column: every row is a GoodsSubItemView bound to the CATEGORY at its position.
 * The field keeps the caller's list, so changes made to it show after notifyDataSetChanged.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import brarilia.protocol.CATEGORY;
import module.tradecore.view.GoodsSubItemView;

/**
 * Right list of the category page: the children of the selected top category ("all" first).
 */
public class SubGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<CATEGORY> mList;

    public SubGoodsAdapter(Context context, ArrayList<CATEGORY> list) {
        inflater = LayoutInflater.from(context);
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
            // The cast below requires the root of goods_sub_item to be a GoodsSubItemView, or it
            // throws ClassCastException.
            convertView = inflater.inflate(R.layout.goods_sub_item, null);
        }
        ((GoodsSubItemView) convertView).bindData(mList.get(position));
        return convertView;
    }
}
