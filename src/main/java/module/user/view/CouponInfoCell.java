/*
 * A single-line cell that shows whatever string bindData passes into its info TextView, which is
 * found once the layout finishes inflating.
 */
package module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

public class CouponInfoCell extends LinearLayout {
	private TextView info;

	public CouponInfoCell(Context context) {
		super(context);
	}

	public CouponInfoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CouponInfoCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		init();
	}

	private void init() {
		info = (TextView) findViewById(R.id.info);
	}
	
	/**
	 * Call only after inflation, since info stays null until onFinishInflate runs.
	 */
	public void bindData(String text){
		info.setText(text);
	}
}
