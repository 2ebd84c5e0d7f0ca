/*
 * Binds a top-level category name into a themed row. The row's child views are looked up on the
 * first bind and cached. Every bind then reapplies the theme colour and text size and shortens
 * long names.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import brarilia.protocol.CATEGORY;

public class GoodsMainItemView  extends LinearLayout {
	
	private Context mContext;
	private String categoryName;
	public TextView mName;
	public View mBlue;
	public ImageView mImageMore;
	public View mGray;
	public LinearLayout layout;
	private Boolean flag;

	public GoodsMainItemView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public GoodsMainItemView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
	}
	
	public GoodsMainItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void bindData(CATEGORY category) {
		// Both the category and its name must be non-null, since init reads the name's length.
		this.categoryName = category.name;
		init();
	}

	private void init() {
		// Each view is looked up only while its field is null, so rebinding a reused row skips the
		// lookups.
		if (mName == null) {
			mName = (TextView) findViewById(R.id.goods_main_name);
		}
		if (mBlue == null) {
			mBlue = findViewById(R.id.goods_main_blue);
		}
		if (mImageMore == null) {
			mImageMore = (ImageView) findViewById(R.id.goods_main_point);
		}
		if (mGray == null ) {
			mGray = findViewById(R.id.goods_main_gray);
		}
		if(layout == null){
			layout = (LinearLayout) findViewById(R.id.goods_main_layout);
		}
		mBlue.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mName.setTextSize(ThemeCenter.getInstance().getH2Size());
		mName.setTextColor(ThemeCenter.getInstance().getTextColor());
		String shownName = categoryName;
		// Worked cases: a 10-character name shows its first 7 characters plus "..." at H4 size. A
		// 7- or 8-character name shows in full at H4 size. Names of 6 characters or fewer keep H2
		// size.
		if(categoryName.length()>8){
			mName.setTextSize(ThemeCenter.getInstance().getH4Size());
			shownName = categoryName.substring(0, 7)+"...";
		}else if(categoryName.length()>6){
			mName.setTextSize(ThemeCenter.getInstance().getH4Size());
		}
		mName.setText(shownName);
	}
}
