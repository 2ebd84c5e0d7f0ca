/*
 * Fills the head of a promotion page from an ACTIVITY record in getInfo: a picture, the name and
 * promo in theme colours, a range label, a date span and a status. start_at and end_at are read as
 * Unix seconds, formatted as yyyy/MM/dd, and compared with the current time in seconds to choose
 * not started, ended or running. showEmptyLayout toggles the empty notice separately.
 */
package module.preferential.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import brarilia.protocol.ACTIVITY;
import brarilia.protocol.ENUM_FAR;

/**
 * Head of a promotion's page: name, promo, range, dates and whether it runs now; below it the
 * "no products" notice for a running promotion without products.
 */
public class PreferentialHeaderView extends LinearLayout {

	public PreferentialHeaderView(Context context) {
		this(context, null);
	}

	public PreferentialHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void getInfo(ACTIVITY activity) {
		// A null record leaves every view as it was.
		if (activity == null) {
			return;
		}
		((ImageView) findViewById(R.id.preferential_info_image)).setImageBitmap(ThemeCenter.getInstance().getActivityPicActive());
		TextView name = (TextView) findViewById(R.id.preferential_info_name);
		name.setText(activity.name);
		name.setTextColor(ThemeCenter.getInstance().getTextColor());
		TextView promo = (TextView) findViewById(R.id.preferential_info_promo);
		promo.setText(activity.promo);
		promo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		// Any range code other than category, brand or goods gets the all-products label.
		int range = activity.range == ENUM_FAR.FAR_CATEGORY.value() ? R.string.some_category
				: activity.range == ENUM_FAR.FAR_BRAND.value() ? R.string.some_brands
				: activity.range == ENUM_FAR.FAR_GOODS.value() ? R.string.some_goods : R.string.all_product;
		((TextView) findViewById(R.id.preferential_info_range)).setText(range);
		// start_at and end_at must be decimal strings; parseLong throws NumberFormatException
		// otherwise.
		long start = Long.parseLong(activity.start_at), end = Long.parseLong(activity.end_at);
		((TextView) findViewById(R.id.preferential_info_time)).setText(format(start) + "-" + format(end));
		// Converted to seconds so it can be compared with start and end. Example: now 1500, start
		// 1000, end 2000 gives running. Equal to start or end also counts as running, because both
		// tests are strict.
		long now = System.currentTimeMillis() / 1000;
		((TextView) findViewById(R.id.preferential_info_status)).setText(now < start ? R.string.activity_not_started
				: now > end ? R.string.activity_ended : R.string.activity_running);
	}

	/** true shows the "no products" notice. */
	public void showEmptyLayout(boolean show) {
		findViewById(R.id.preferential_info_empty).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private static String format(long seconds) {
		// Seconds times 1000 gives the milliseconds that Date needs. The formatter uses the
		// device's default locale and time zone, so the same instant can show a different day in
		// another zone.
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date(seconds * 1000));
	}
}
