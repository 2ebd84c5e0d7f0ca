/*
 * Adapts a list of SYSTEM_MESSAGE records to message_item rows with title, content and a formatted
 * time. Rows are shown in the list's own order. The list is public and shared by reference with
 * its owner.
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

import brarilia.protocol.SYSTEM_MESSAGE;

/**
 * System messages: title, content and time, newest first.
 */
public class MessageListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public so that the owner can replace or extend it and then call notifyDataSetChanged.
	 */
	public ArrayList<SYSTEM_MESSAGE> list;

	public MessageListAdapter(Context context, ArrayList<SYSTEM_MESSAGE> list) {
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
			// Recycled rows reuse their view and only get new texts below.
			convertView = View.inflate(mContext, R.layout.message_item, null);
		}
		SYSTEM_MESSAGE message = list.get(position);
		((TextView) convertView.findViewById(R.id.message_title)).setText(message.title);
		((TextView) convertView.findViewById(R.id.message_content)).setText(message.content);
		((TextView) convertView.findViewById(R.id.message_time)).setText(TimeUtil.formatTime4(message.created_at));
		return convertView;
	}
}
