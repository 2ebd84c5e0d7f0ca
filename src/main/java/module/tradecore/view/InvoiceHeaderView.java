/*
 * Provides the invoice header input: a themed title and an editable text field. Every change to
 * the field posts a Message with a fixed what code and no payload on the EventBus. Listeners
 * therefore read the current text through getInvoiceHeader. Clearing the field with
 * initInvoiceHeader or filling it with setHeader also changes the text, so both post the event as
 * well.
 */
package module.tradecore.view;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;

public class InvoiceHeaderView extends LinearLayout {

	private Context mContext;
	private TextView mTitle;
	private EditText mContent;
	
	public InvoiceHeaderView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public InvoiceHeaderView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
	}
	
	public InvoiceHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The views are looked up and the text watcher is attached once, after inflation has made
		// the children available.
		init();
	}

	public void bindData() {

	}
	
	private void init() {
		if(mTitle == null){
			mTitle = (TextView) findViewById(R.id.invoice_header_title);
		}
		if(mContent == null){
			mContent = (EditText) findViewById(R.id.invoice_header_content);
		}
		mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mContent.setTextSize(ThemeCenter.getInstance().getH4Size());
		mContent.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mContent.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
						// The message holds no text or arguments; subscribers must read the value
						// through getInvoiceHeader.
						Message msg = new Message();
						// invoice header changed event
						msg.what = 10073;
						EventBus.getDefault().post(msg);
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
	}
	
	public String getInvoiceHeader(){
		return mContent.getText().toString();
	}
	
	public void initInvoiceHeader(){
		// Clearing the text counts as a change, so this also posts the header-changed event.
		mContent.setText("");
	}
	
	public void setHeader(String header){
		mContent.setText(header);
		// After the text is replaced, focus moves to the field so it is ready for further editing.
		mContent.requestFocus();
	}
	
}
