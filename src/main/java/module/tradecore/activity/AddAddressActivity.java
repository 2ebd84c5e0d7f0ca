/*
 * Edits a consignee's name, mobile, region, detail address and zip. It saves through
 * ConsigneeAddModel for a new consignee, or through ConsigneeUpdateModel when one was passed in.
 * The region is chosen in RegionActivity, whose result sets mRegionId and the names shown. Saving
 * requires name, mobile, address and a region. Server replies come back in OnHttpResponse. With
 * isUse, a successful add triggers a list fetch and the last listed consignee becomes the result.
 * Otherwise an add or an update just returns RESULT_OK.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.activity.RegionActivity;

import brarilia.model.ConsigneeAddModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.ConsigneeUpdateModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeAddApi;
import brarilia.protocol.EcConsigneeListApi;
import brarilia.protocol.EcConsigneeUpdateApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Adds a consignee, or edits the one in extra consignee. With isUse the new consignee is handed
 * back to the caller as its choice (extra consignee).
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * Request code that onActivityResult checks for the region picker.
     */
    private static final int REGION_REQUEST = 1;

    private EditText mName;
    private EditText mMobile;
    private TextView mRegion;
    private EditText mAddress;
    private EditText mZipCode;
    private CONSIGNEE mConsignee;
    /**
     * Id of the most specific chosen region. Null means no region has been chosen yet, which
     * blocks saving.
     */
    private String mRegionId;
    /**
     * Read once in onCreate. In OnHttpResponse it decides whether an add ends with a list fetch.
     */
    private boolean mIsUse;
    /**
     * Created only after an add with isUse; its consignees are read when the list reply arrives.
     */
    private ConsigneeListModel mConsigneeListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        mIsUse = getIntent().getBooleanExtra("isUse", false);
        // Null means add mode. Otherwise the fields are prefilled and save sends an update for
        // mConsignee.id.
        mConsignee = (CONSIGNEE) getIntent().getSerializableExtra("consignee");
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        ((TextView) findViewById(R.id.user_top_view_title)).setText(mConsignee == null ? R.string.add_address : R.string.edit_address);
        mName = (EditText) findViewById(R.id.add_address_name);
        mMobile = (EditText) findViewById(R.id.add_address_mobile);
        mRegion = (TextView) findViewById(R.id.add_address_region);
        mAddress = (EditText) findViewById(R.id.add_address_detail);
        mZipCode = (EditText) findViewById(R.id.add_address_zip);
        View save = findViewById(R.id.add_address_save);
        save.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        back.setOnClickListener(this);
        mRegion.setOnClickListener(this);
        save.setOnClickListener(this);
        if (mConsignee != null) {
            mName.setText(mConsignee.name);
            mMobile.setText(mConsignee.mobile);
            mAddress.setText(mConsignee.address);
            // Shown as RegionActivity gives it: the names below the country.
            String names = "";
            // Example: regions A, B, C give "B C". Index 0 is skipped, and a space goes before
            // each name after the first.
            for (int i = 1; i < mConsignee.regions.size(); i++) {
                names += (i > 1 ? " " : "") + mConsignee.regions.get(i).name;
            }
            if (!mConsignee.regions.isEmpty()) {
                // The last region, the most specific one, supplies the id sent on save. An empty
                // list leaves mRegionId null, so save is refused until a region is picked.
                mRegionId = mConsignee.regions.get(mConsignee.regions.size() - 1).id;
            }
            mRegion.setText(names);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.add_address_region:
                startActivityForResult(new Intent(this, RegionActivity.class), REGION_REQUEST);
                break;
            case R.id.add_address_save:
                // Inputs are trimmed, so a field holding only spaces counts as empty.
                String name = mName.getText().toString().trim();
                String mobile = mMobile.getText().toString().trim();
                String address = mAddress.getText().toString().trim();
                if (name.length() == 0 || mobile.length() == 0 || address.length() == 0 || mRegionId == null) {
                    ToastUtil.toastShow(this, R.string.address_incomplete);
                    return;
                }
                // Zip is not checked and may be sent empty.
                String zip = mZipCode.getText().toString().trim();
                if (mConsignee == null) {
                    // The activity is passed as the callback, so the reply reaches OnHttpResponse;
                    // the progress dialog is handed to the model.
                    new ConsigneeAddModel(this).addConsignee(this, name, mobile, mRegionId, address, zip, MyProgressDialog.getProgressDialog(this));
                } else {
                    new ConsigneeUpdateModel(this).modifyConsignee(this, name, mobile, mRegionId, address, zip, mConsignee.id,
                            MyProgressDialog.getProgressDialog(this));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, anything other than RESULT_OK, keeps the previous region and its text.
        if (requestCode == REGION_REQUEST && resultCode == Activity.RESULT_OK) {
            // RegionActivity returns the id and its display names under its REGION_ID and
            // REGION_NAME keys.
            mRegionId = data.getStringExtra(RegionActivity.REGION_ID);
            mRegion.setText(data.getStringExtra(RegionActivity.REGION_NAME));
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Checked before the plain add branch below, so with isUse an add does not finish yet.
        if (api.getClass() == EcConsigneeAddApi.class && mIsUse) {
            // The new consignee is the last one the server lists.
            mConsigneeListModel = new ConsigneeListModel(this);
            // The list reply comes back to this same method through the EcConsigneeListApi branch.
            mConsigneeListModel.getConsigneeLists(this, null, false);
        } else if (api.getClass() == EcConsigneeListApi.class) {
            Intent data = new Intent();
            // The caller reads its choice from the extra named consignee, together with RESULT_OK.
            data.putExtra("consignee", mConsigneeListModel.consignees.get(mConsigneeListModel.consignees.size() - 1));
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (api.getClass() == EcConsigneeAddApi.class || api.getClass() == EcConsigneeUpdateApi.class) {
            // No consignee is attached in this case; the caller gets only RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
