/*
 * Feeds a list view from a list of coupons, with one CouponInfoCell per coupon showing its name.
 * The list field is public so the owner can swap in new data and then call notifyDataSetChanged.
 */
package module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import module.user.view.CouponInfoCell;

import brarilia.protocol.COUPON;

/**
 * Coupon rows: one CouponInfoCell with the coupon's name.
 */
public class CouponAdapter extends BaseAdapter {
	private Context mContext;
	public ArrayList<COUPON> list;

	public CouponAdapter(Context context, ArrayList<COUPON> list) {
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
		// Only a null convertView inflates a new cell; recycled rows are cast and rebound with the
		// coupon at this position.
		CouponInfoCell cell = (CouponInfoCell) convertView;
		if (cell == null) {
			cell = (CouponInfoCell) View.inflate(mContext, R.layout.coupon_info_cell, null);
		}
		cell.bindData(list.get(position).name);
		return cell;
	}
}
