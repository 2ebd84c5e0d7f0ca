/*
 * Turns REVIEW objects into comment rows. getView fills four text views per row. The name falls
 * back to the anonymous label when is_anonymous is 1 or there is no author. The grade maps the
 * GOOD and MEDIUM values to their labels and every other value to the bad label. created_at is
 * read as seconds since the epoch and printed as a day. Colours are taken from ThemeCenter at bind
 * time, so a row follows the current theme whenever it is bound.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.REVIEW;

/**
 * Review rows: author (hidden when anonymous), grade, content and date. The preview (detail header)
 * keeps each content to two lines.
 */
public class CommentAdapter extends BaseAdapter {
	private Context mContext;
	public ArrayList<REVIEW> list;
	private boolean mIsPreview;

	public CommentAdapter(Context context, ArrayList<REVIEW> list, boolean isPreview) {
		mContext = context;
		this.list = list;
		mIsPreview = isPreview;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, parent, false);
		}
		REVIEW review = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.comment_item_name);
		TextView grade = (TextView) convertView.findViewById(R.id.comment_item_grade);
		TextView content = (TextView) convertView.findViewById(R.id.comment_item_content);
		TextView time = (TextView) convertView.findViewById(R.id.comment_item_time);
		// The null check on author keeps a non-anonymous review without an author from failing on
		// nickname; such a review shows the anonymous label.
		name.setText(review.is_anonymous == 1 || review.author == null ? mContext.getString(R.string.anonymous_user) : review.author.nickname);
		// Any grade other than GOOD or MEDIUM, including values this code does not know, is shown
		// as bad.
		grade.setText(review.grade == ENUM_REVIEW_GRADE.GOOD.value() ? R.string.review_good
				: review.grade == ENUM_REVIEW_GRADE.MEDIUM.value() ? R.string.review_medium : R.string.review_bad);
		grade.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		content.setText(review.content);
		content.setTextColor(ThemeCenter.getInstance().getTextColor());
		// The line limit is only ever set, but mIsPreview is fixed for the adapter's life, so
		// every row it binds gets the same treatment.
		if (mIsPreview) {
			content.setMaxLines(2);
		}
		// A null or non-numeric created_at makes parseLong throw NumberFormatException, and the
		// time stays 0, so the row shows the epoch's day.
		long seconds = 0;
		try {
			seconds = Long.parseLong(review.created_at);
		} catch (NumberFormatException e) {
		}
		// Seconds become milliseconds in long arithmetic, e.g. "86400" gives 86400000 ms, one day
		// after the epoch; the format uses the device's default locale and time zone.
		time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000)));
		return convertView;
	}
}
