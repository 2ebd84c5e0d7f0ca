/*
 * Edits an order's invoice. A checkbox shows or hides the detail area, a single-choice list picks
 * the type, and InvoiceHeaderView and InvoiceContentView hold the header and the content. The type
 * and content lists load in parallel from onCreate; OnHttpResponse tells them apart by API class
 * and restores the passed-in type or content once its list arrives. Confirm packs all four values
 * into the result, while the back arrow only finishes.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.ChoiceAdapter;
import module.tradecore.view.InvoiceContentView;
import module.tradecore.view.InvoiceHeaderView;

import brarilia.model.InvoiceContentListModel;
import brarilia.model.InvoiceTypeListModel;
import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.EcInvoiceTypeListApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * The invoice of an order: whether one is wanted (extra not), its type, header and content
 * (extras type, header, content). Confirming returns invoice_need, invoice_type, invoice_header
 * and invoice_content.
 */
public class InvoiceActivity extends BaseActivity implements HttpApiResponse, View.OnClickListener {
    private CheckBox mNeed;
    private View mDetail;
    private ChoiceAdapter mTypeAdapter;
    private InvoiceHeaderView mHeaderView;
    private InvoiceContentView mContentView;
    private InvoiceTypeListModel mInvoiceTypeListModel;
    private InvoiceContentListModel mInvoiceContentListModel;
    /**
     * Current type: it starts from the extra, a row tap replaces it, and confirm returns it as it
     * stands even if the type list never loaded.
     */
    private INVOICE_TYPE mType;
    /**
     * Used only to preselect the content after the content list loads; the content that is
     * returned comes from mContentView.
     */
    private INVOICE_CONTENT mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        mType = (INVOICE_TYPE) getIntent().getSerializableExtra("type");
        mContent = (INVOICE_CONTENT) getIntent().getSerializableExtra("content");
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.invoice_title);
        mDetail = findViewById(R.id.invoice_detail);
        mNeed = (CheckBox) findViewById(R.id.invoice_need);
        mNeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDetail.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The listener is set before setChecked so the detail follows the initial state; the extra
        // defaults to true, which means an invoice is wanted when nothing is passed.
        mNeed.setChecked(getIntent().getBooleanExtra("not", true));
        // Also set directly because setChecked fires the listener only when the checked state
        // actually changes.
        mDetail.setVisibility(mNeed.isChecked() ? View.VISIBLE : View.GONE);
        mHeaderView = (InvoiceHeaderView) findViewById(R.id.invoice_header_view);
        // Without a header extra the view keeps its initial text.
        if (getIntent().getStringExtra("header") != null) {
            mHeaderView.setHeader(getIntent().getStringExtra("header"));
        }
        mContentView = (InvoiceContentView) findViewById(R.id.invoice_content_view);
        ListView contents = (ListView) findViewById(R.id.invoice_content_list);
        contents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Content rows index the model directly, with no header offset.
                mContentView.setContent(mInvoiceContentListModel.contents.get(position));
            }
        });
        ListView types = (ListView) findViewById(R.id.invoice_type_list);
        mTypeAdapter = new ChoiceAdapter(this);
        types.setAdapter(mTypeAdapter);
        types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap updates both the value that is returned and the highlighted row.
                mType = mInvoiceTypeListModel.types.get(position);
                mTypeAdapter.selected = position;
                mTypeAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.invoice_confirm).setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        findViewById(R.id.invoice_confirm).setOnClickListener(this);
        mInvoiceTypeListModel = new InvoiceTypeListModel(this);
        mInvoiceContentListModel = new InvoiceContentListModel(this);
        // Only the type request shows a progress dialog; both requests answer through
        // OnHttpResponse in either order.
        mInvoiceTypeListModel.getInvoiceList(this, MyProgressDialog.getProgressDialog(this));
        mInvoiceContentListModel.getInvoiceContentList(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcInvoiceTypeListApi.class) {
            mTypeAdapter.list.clear();
            for (int i = 0; i < mInvoiceTypeListModel.types.size(); i++) {
                mTypeAdapter.list.add(mInvoiceTypeListModel.types.get(i).name);
                // Preselects the row whose id matches the passed-in type; with no match, the
                // adapter's selection is left unchanged.
                if (mType != null && mType.id.equals(mInvoiceTypeListModel.types.get(i).id)) {
                    mTypeAdapter.selected = i;
                }
            }
            mTypeAdapter.notifyDataSetChanged();
        } else if (api.getClass() == EcInvoiceContentListApi.class) {
            mContentView.bindData(mInvoiceContentListModel.contents);
            // The passed-in content is applied after the list is bound.
            if (mContent != null) {
                mContentView.setContent(mContent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.invoice_confirm) {
            Intent data = new Intent();
            // Type, header and content are returned even when the checkbox is off, and the caller
            // uses invoice_need to tell the two cases apart.
            data.putExtra("invoice_need", mNeed.isChecked());
            data.putExtra("invoice_type", mType);
            data.putExtra("invoice_header", mHeaderView.getInvoiceHeader());
            data.putExtra("invoice_content", mContentView.getInvoiceContent());
            setResult(Activity.RESULT_OK, data);
        }
        // Runs for both confirm and back, and only confirm sets a result.
        finish();
    }
}
