/*
 * Wires the bar's child views after inflation and starts a search on a tap of the search button or
 * on the keyboard's search action. The switch toggles mIsGoods, which decides both the stored
 * record's kind and the extra passed to the results screen. bindData sets the initial keyword, the
 * kind, the switch visibility and whether the bar sits on a results screen; it needs
 * onFinishInflate to have run first.
 */
package module.tradecore.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import brarilia.protocol.SEARCH_RECORD;

import module.tradecore.activity.SearchResultActivity;
import uikit.component.ToastUtil;

/**
 * Search bar: back arrow, search icon, goods/shops switch, keyword field and search button.
 * Searching stores a SEARCH_RECORD and opens SearchResultActivity for the keyword.
 */
public class SearchBarView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

	private ImageView mBack;
	private TextView mType;
	private EditText mInput;
	private TextView mSearch;
	private boolean mIsGoods = true;
	/** On a results screen a new search replaces that screen. */
	private boolean mIsResult;

	public SearchBarView(Context context) {
		this(context, null);
	}

	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mBack = (ImageView) findViewById(R.id.search_back);
		mType = (TextView) findViewById(R.id.search_type);
		mInput = (EditText) findViewById(R.id.search_input);
		mSearch = (TextView) findViewById(R.id.search_button);
		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		mSearch.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mBack.setOnClickListener(this);
		mType.setOnClickListener(this);
		mSearch.setOnClickListener(this);
		mInput.setOnEditorActionListener(this);
	}

	/**
	 * keyword: shown in the field (null for none); isGoods: search goods (else shops); showType:
	 * the goods/shops switch is shown; isResult: the bar sits on a results screen.
	 */
	public void bindData(String keyword, boolean isGoods, boolean showType, boolean isResult) {
		setSearchKeyWord(keyword);
		changeType(isGoods);
		mType.setVisibility(showType ? View.VISIBLE : View.GONE);
		mIsResult = isResult;
	}

	public void setSearchKeyWord(String keyword) {
		// Null is shown as empty text, and the cursor is then moved to the end of the keyword.
		mInput.setText(keyword == null ? "" : keyword);
		mInput.setSelection(mInput.getText().length());
	}

	/** true searches goods, false shops. */
	public void changeType(boolean isGoods) {
		mIsGoods = isGoods;
		mType.setText(isGoods ? R.string.search_type_goods : R.string.search_type_shop);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_back:
				((Activity) getContext()).finish();
				break;
			case R.id.search_type:
				changeType(!mIsGoods);
				break;
			case R.id.search_button:
				search();
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is consumed; other actions return false, so the editor
		// handles them as usual.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			return true;
		}
		return false;
	}

	private void search() {
		// The keyword is trimmed, so one made only of spaces counts as empty: it brings up a
		// toast, and nothing is stored or opened.
		String keyword = mInput.getText().toString().trim();
		if (keyword.length() == 0) {
			ToastUtil.toastShow(getContext(), R.string.search_empty);
			return;
		}
		SEARCH_RECORD record = new SEARCH_RECORD();
		record.keyword = keyword;
		// The time is the current local time written as 14 digits (year, month, day, hours,
		// minutes, seconds) and read as a long, so later searches get larger numbers.
		record.time = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		record.isgoods = mIsGoods;
		record.save();
		Intent intent = new Intent(getContext(), SearchResultActivity.class);
		intent.putExtra("isgoods", mIsGoods);
		intent.putExtra("keyword", keyword);
		getContext().startActivity(intent);
		// Finishing after starting the new screen replaces the old results screen instead of
		// stacking another one on top of it.
		if (mIsResult) {
			((Activity) getContext()).finish();
		}
	}
}
