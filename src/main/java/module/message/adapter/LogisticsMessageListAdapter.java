/*
 * Adapts a list of ORDER_MESSAGE records to message_item rows that show title, content and a time
 * formatted by TimeUtil.formatTime4. The list is public and held by reference. Rows appear in the
 * list's own order, because the adapter does not sort.
 */
package module.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.ORDER_MESSAGE;

/**
 * Order (logistics) messages: title, content and time, newest first.
 */
public class LogisticsMessageListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public so that the owning screen can replace or extend it and then notify.
	 */
	public ArrayList<ORDER_MESSAGE> list;

	public LogisticsMessageListAdapter(Context context, ArrayList<ORDER_MESSAGE> list) {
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
			// Inflated through View.inflate without a parent; recycled rows skip this and only get
			// their texts set again.
			convertView = View.inflate(mContext, R.layout.message_item, null);
		}
		ORDER_MESSAGE message = list.get(position);
		((TextView) convertView.findViewById(R.id.message_title)).setText(message.title);
		((TextView) convertView.findViewById(R.id.message_content)).setText(message.content);
		((TextView) convertView.findViewById(R.id.message_time)).setText(TimeUtil.formatTime4(message.created_at));
		return convertView;
	}
}
