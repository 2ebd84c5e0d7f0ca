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
            convertView = inflater.inflate(R.layout.category_sub_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.category_sub_item_name);
        name.setText(mList.get(position).name);
        name.setTextSize(ThemeCenter.getInstance().getH4Size());
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        return convertView;
    }
}
