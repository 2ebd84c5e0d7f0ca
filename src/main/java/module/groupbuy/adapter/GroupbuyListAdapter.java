/*
 * Binds group-buy products to list rows, reusing inflated rows through `ViewHolder`. Each row
 * shows the first photo or a default icon, the group-buy texts, and a countdown. The countdown is
 * computed from the server-supplied start, end and now times. Tapping a row shows a dialog when
 * status is 2 or 0; any other status opens `GroupbuyGoodsDetailActivity` with the product id.
 */
package module.groupbuy.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import cn.iwgang.countdownview.CountdownView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.utils.CommomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import module.ImageLoaderUtils;
import module.groupbuy.activity.GroupbuyGoodsDetailActivity;

import brarilia.protocol.PRODUCT;

public class GroupbuyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Public because `GroupbuyListActivity` replaces this reference and then calls
	 * notifyDataSetChanged.
	 */
	public ArrayList<PRODUCT> list;
    boolean mIsActivityClosed = false;

	public GroupbuyListAdapter(Context context, ArrayList<PRODUCT> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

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
		ViewHolder holder;
		// Theme text sizes and colors are applied only when a row is first inflated; recycled rows
		// keep them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.groupbuy_list_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.preferential_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.preferential_item_title);
            holder.desc = (TextView) convertView.findViewById(R.id.preferential_item_desc);
            holder.type = (TextView) convertView.findViewById(R.id.preferential_item_type);
            holder.time = (TextView) convertView.findViewById(R.id.preferential_item_time);
            holder.curprice = (TextView) convertView.findViewById(R.id.groupbuy_cur_price);
			holder.deposit = (TextView) convertView.findViewById(R.id.groupbuy_deposit);
			holder.timetips = (TextView) convertView.findViewById(R.id.groupbuy_time_tips);
            holder.mCountdownView = (CountdownView) convertView.findViewById(R.id.groupbuy_info_time_view);
			
			holder.title.setTextSize(ThemeCenter.getInstance().getH1Size());
			holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.desc.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.type.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.time.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.curprice.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.deposit.setTextSize(ThemeCenter.getInstance().getH5Size());
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PRODUCT product = list.get(position);
		
		// Only the first photo's thumb is used; when it is missing or empty, the default icon is
		// shown centered inside the view.
		if (product.photos.size() > 0 && product.photos.get(0) != null 
				&&product.photos.get(0).thumb.length() > 0) {
        	ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).thumb);
		} else {
			holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
			holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		holder.title.setText(product.name);
		holder.desc.setText(String.format("限购数量：%s 已经定购：%s件",
				product.groupbuy.restrict_amount,
				product.groupbuy.valid_goods));
		
		holder.type.setText(String.format("开始时间：%s",
				product.groupbuy.start_time));
		
		holder.time.setText(String.format("结束时间：%s",
				product.groupbuy.end_time));

		holder.curprice.setText(String.format("当前价格：%s",
				product.groupbuy.formated_cur_price));
		
		holder.deposit.setText(String.format("保证金：%s",
				product.groupbuy.formated_deposit));
		
		// A new listener is set on every bind, so it always captures the product now shown in this
		// recycled row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status string is parsed as an int, and non-numeric text throws
				// NumberFormatException. Status 2 and 0 show a message; any other value, such as
				// 1, opens the detail screen.
				if (Integer.parseInt(product.groupbuy.status) == 2) {
					showMyMessage("团购已经结束，请下次再来！");
					return;
				}
				if (Integer.parseInt(product.groupbuy.status) == 0) {

					showMyMessage("团购还未开始，请等候，到时记得再来哦！");
					return;
				}
				final Intent intent = new Intent(mContext, GroupbuyGoodsDetailActivity.class);
				intent.putExtra("product_id", product.id);
				mContext.startActivity(intent);
			}
		});
		
		initCountdown(holder, product);

		return convertView;
	}
	
	public static class ViewHolder {
        public SimpleDraweeView image;
		public TextView title;
		public TextView desc;
		public TextView type;
		public TextView time;
        public TextView curprice;
        public TextView timetips;
        public TextView deposit;
        public CountdownView mCountdownView;
	}
	
	/**
	 * Both the confirm and cancel choices just dismiss the dialog.
	 */
	private void showMyMessage(final String message) {
		final Dialog tipDialog = new CommomDialog(mContext, R.style.dialoghzb,
				message, new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						if (confirm) {
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
					}
				}).setTitle("提示");
		tipDialog.show();
	}
	
	/**
	 * Treats the string as epoch seconds, multiplying by 1000 for Date, and formats it in the
	 * default time zone; "0" becomes 1970/01/01 in UTC.
	 */
	public static String formatTime(String timestamp){
		Long time = Long.valueOf(timestamp);
        Date date = new Date(time * 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		return format.format(date);
	}

	/**
	 * 初始化单品活动的倒计时
	 */
	private void initCountdown(ViewHolder holder, PRODUCT product) {
		// The server's now_time is used instead of the device clock. For example, start 10:00:00
		// and now 09:59:00 give a 60000 ms countdown to the start.
		Date start = strToDate(product.groupbuy.start_time, "yyyy-MM-dd HH:mm:ss");
		Date end = strToDate(product.groupbuy.end_time, "yyyy-MM-dd HH:mm:ss");
		Date now = strToDate(product.groupbuy.now_time, "yyyy-MM-dd HH:mm:ss");
		long startTime = start.getTime();
		long endTime = end.getTime();
		long nowTime = now.getTime();
		
		
		if (nowTime - startTime < 0) {
			holder.timetips.setText("该活动离开始还有：");
			holder.mCountdownView.start(startTime - nowTime);
		} else if (nowTime - endTime > 0) {
			holder.timetips.setText("该活动已经结束：");
			holder.mCountdownView.start(0);
		} else {
			holder.timetips.setText("该活动离结束还有：");
			holder.mCountdownView.start(endTime - nowTime);
		}
	}
	
	/**
	 * Parses with the given pattern; on ParseException it prints the stack trace and returns null.
	 */
	private Date strToDate(String strTime, String formatType)
	{

		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = null;
		try
		{
			date = formatter.parse(strTime);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;
	}
}
