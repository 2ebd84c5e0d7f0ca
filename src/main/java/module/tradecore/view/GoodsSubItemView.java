/*
 * Binds a sub-category name into a row in the theme's H4 size and text colour, cutting off long
 * names.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import brarilia.protocol.CATEGORY;

public class GoodsSubItemView  extends LinearLayout {
	
	private Context mContext;
	private String categoryName;
	private TextView mName;

	public GoodsSubItemView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public GoodsSubItemView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
	}
	
	public GoodsSubItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void bindData(CATEGORY category) {
		this.categoryName = category.name;
		init();
	}

	private void init() {
		// The view is looked up once and cached, so the row can be rebound.
		if (mName == null) {
			mName = (TextView) findViewById(R.id.goods_submore_name);
		}
		mName.setTextSize(ThemeCenter.getInstance().getH4Size());
		mName.setTextColor(ThemeCenter.getInstance().getTextColor());
		String shownName = categoryName;
		// A 13-character name shows its first 11 characters plus "..."; names of 12 characters or
		// fewer show in full.
		if(categoryName.length()>12){
			shownName = categoryName.substring(0, 11)+"...";
		}
		mName.setText(shownName);
	}
}
