/*
 * Lists shipping vendors for a shop, an address and goods taken from the intent, marks the vendor
 * passed in as shipping, and returns the tapped vendor as the result. Rows are built in vendor
 * order, so a row's position indexes the model's vendors list directly.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.adapter.ChoiceAdapter;

import brarilia.model.ShippingVendorListModel;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;

/**
 * Picks how the goods (extra product_id) are sent to the address (extra address_id): the shop's
 * vendors with their fees. The pick comes back as extra shipping.
 */
public class ShippingActivity extends BaseActivity implements HttpApiResponse, View.OnClickListener {
    private ChoiceAdapter mAdapter;
    private ShippingVendorListModel mShippingVendorListModel;
    /**
     * The vendor chosen earlier, if any. It is used only to preselect its row by id.
     */
    private SHIPPING_VENDOR mShipping;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        mShipping = (SHIPPING_VENDOR) getIntent().getSerializableExtra("shipping");
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.order_shipping_title);
        ListView list = (ListView) findViewById(R.id.choice_list);
        mAdapter = new ChoiceAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("shipping", mShippingVendorListModel.vendors.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        mShippingVendorListModel = new ShippingVendorListModel(this);
        // The product_id extra holds a list of SHIPPING_PRODUCT, not a single id, and the shop
        // comes from the shop extra.
        mShippingVendorListModel.getShippingVendors(this, getIntent().getStringExtra("shop"), getIntent().getStringExtra("address_id"),
                (ArrayList<SHIPPING_PRODUCT>) getIntent().getSerializableExtra("product_id"));
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        mAdapter.list.clear();
        for (int i = 0; i < mShippingVendorListModel.vendors.size(); i++) {
            SHIPPING_VENDOR vendor = mShippingVendorListModel.vendors.get(i);
            // Fees under 0.001 count as free. For example, "0.00" shows the no-fee text, while "8"
            // shows the currency sign and the formatted amount.
            String fee = Double.parseDouble(vendor.fee) < 0.001 ? getString(R.string.no_shipping_fee)
                    : getString(R.string.RMB_one) + Utils.formatBalance(vendor.fee);
            mAdapter.list.add(vendor.name + "  " + fee);
            // Matched by id rather than by object identity.
            if (mShipping != null && vendor.id.equals(mShipping.id)) {
                mAdapter.selected = i;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Back sets no result, so the caller receives RESULT_CANCELED.
        finish();
    }
}
