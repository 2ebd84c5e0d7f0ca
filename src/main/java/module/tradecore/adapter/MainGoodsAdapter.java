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
            convertView = inflater.inflate(R.layout.category_main_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.category_main_item_name);
        name.setText(mList.get(position).name);
        name.setTextSize(ThemeCenter.getInstance().getH3Size());
        if (position == mSelectItem) {
            name.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            convertView.setBackgroundColor(ThemeCenter.getInstance().getWhiteColor());
        } else {
            name.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setBackgroundColor(ThemeCenter.getInstance().getBackgroundColor());
        }
        return convertView;
    }
}
