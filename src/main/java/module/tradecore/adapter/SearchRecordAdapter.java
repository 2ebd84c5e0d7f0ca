/*
 * Plain list adapter showing each SEARCH_RECORD's keyword in a recycled search_tag row. The public
 * list belongs to the caller, who changes it and then calls notifyDataSetChanged.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import java.util.List;

import brarilia.protocol.SEARCH_RECORD;

/**
 * Rows of search history keywords.
 */
public class SearchRecordAdapter extends BaseAdapter {
	private Context mContext;
	public List<SEARCH_RECORD> list;

	public SearchRecordAdapter(Context context, List<SEARCH_RECORD> list) {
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
			// Inflated without a parent, so the layout params on the root of search_tag are not
			// applied by the list.
			convertView = View.inflate(mContext, R.layout.search_tag, null);
		}
		((TextView) convertView.findViewById(R.id.search_tag_text)).setText(list.get(position).keyword);
		return convertView;
	}
}
