/*
 * Left category column. getView lets GoodsMainItemView bind the CATEGORY and then applies the
 * selection from mSelectItem: the selected row gets goods_main_blue, a primary-coloured name and a
 * white background, and other rows get goods_main_gray on the background colour. mSelectItem
 * starts at 0, so the first row counts as selected until setSelectItem is called, and callers must
 * notify after changing it.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import brarilia.protocol.CATEGORY;
import module.tradecore.view.GoodsMainItemView;

/**
 * Left list of the category page: the top categories; the selected one is drawn in the primary
 * colour on a white background.
 */
public class MainGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<CATEGORY> mList;
    private int mSelectItem;

    public MainGoodsAdapter(Context context, ArrayList<CATEGORY> list) {
        inflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * Stores the index only; the list shows it after notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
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
            // The cast below requires the root of goods_main_item to be a GoodsMainItemView, or it
            // throws ClassCastException.
            convertView = inflater.inflate(R.layout.goods_main_item, null);
        }
        ((GoodsMainItemView) convertView).bindData(mList.get(position));
        boolean selected = position == mSelectItem;
        // The two markers are always set opposite to each other, so exactly one of them is visible
        // on any bound row.
        convertView.findViewById(R.id.goods_main_blue).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.goods_main_gray).setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        if (selected) {
            ((TextView) convertView.findViewById(R.id.goods_main_name)).setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        }
        // The background is set both ways, so a recycled row switches cleanly between selected and
        // unselected.
        convertView.setBackgroundColor(selected ? ThemeCenter.getInstance().getWhiteColor() : ThemeCenter.getInstance().getBackgroundColor());
        return convertView;
    }
}
