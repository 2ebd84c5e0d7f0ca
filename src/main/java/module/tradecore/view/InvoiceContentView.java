/*
 * Shows a themed title over a list of invoice content options whose selected index lives in the
 * adapter. bindData looks up the views, creates the adapter on the first call and swaps its list
 * on later calls. initData clears the selection, setContent selects an option by id, and
 * getInvoiceContent reads back the selected item.
 */
package module.tradecore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import module.tradecore.adapter.InvoiceContentAdapter;

import brarilia.protocol.INVOICE_CONTENT;

public class InvoiceContentView extends LinearLayout {

	private Context mContext;
	private TextView mTitle;
	private ListView mListView;
	private InvoiceContentAdapter mAdapter;
	private ArrayList<INVOICE_CONTENT> list;
	
	public InvoiceContentView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public InvoiceContentView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
	}
	
	public InvoiceContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void bindData(ArrayList<INVOICE_CONTENT> list) {
		// The views are looked up on the first call and cached; the theme styling is reapplied on
		// every bind.
		init();
		this.list = list;
		if(mAdapter == null){
			mAdapter = new InvoiceContentAdapter(mContext, list);
			mListView.setAdapter(mAdapter);
		}else{
			// Later binds keep the same adapter, replace its list and refresh the rows.
			mAdapter.list = list;
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private void init() {
		if(mTitle == null){
			mTitle = (TextView) findViewById(R.id.invoice_content_title);
		}
		if(mListView == null){
			mListView = (ListView) findViewById(R.id.invoice_content_list);
		}
		mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
	}
	
	public void initData(){
		if(mAdapter != null){
			// -1 selects no row.
			mAdapter.setSelectItem(-1);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public INVOICE_CONTENT getInvoiceContent(){
		if(mAdapter == null){
			return null;
		}
		return mAdapter.getSelectItem();
	}
	
	public void setContent(INVOICE_CONTENT content){
		// bindData must have run first, since the list and adapter are used here without null
		// checks. Ids are compared with equals, and each match sets the selection, so with
		// duplicate ids the last match stays selected.
		for(int i=0;i<list.size();i++){
			if(list.get(i).id.equals(content.id)){
				mAdapter.setSelectItem(i);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
