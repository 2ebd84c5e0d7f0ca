/*
 * Shows the JSON continuation records it is given, one row each, reading three keys per row as it
 * binds.
 */
package com.ixlatro.hbsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Rows of a project's continuation records: which round, when, and the amount.
 */
public class PContinuesDetailAdapter extends BaseAdapter {
    private List<JSONObject> mList;
    private Context mContext;

    /**
     * The list is kept, not copied, so its changes show after notifyDataSetChanged; it must be
     * non-null for getCount.
     */
    public PContinuesDetailAdapter(List<JSONObject> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Rows are reused when the list view offers a recycled view, and every text is set again
        // below.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.continue_item, parent, false);
        // For example times 3 and amount "200" show "第3次续投" and "¥200"; absent keys give 0 and ""
        // as optInt and optString fall back.
        JSONObject record = mList.get(i);
        ((TextView) convertView.findViewById(R.id.continue_times)).setText(String.format("第%d次续投", record.optInt("times")));
        ((TextView) convertView.findViewById(R.id.continue_time)).setText(record.optString("createTime"));
        ((TextView) convertView.findViewById(R.id.continue_amount)).setText("¥" + record.optString("amount"));
        return convertView;
    }
}
