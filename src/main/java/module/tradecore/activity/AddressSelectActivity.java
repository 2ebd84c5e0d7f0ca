/*
 * Lists the consignees loaded through ConsigneeListModel and lets the user pick one, edit it,
 * delete it or make it the default. A set-default or delete response arrives in OnHttpResponse,
 * which reloads the list. Only the list response itself refreshes the adapter and sets mLoaded.
 * Adding and editing both go to AddAddressActivity under EDIT_REQUEST, and a RESULT_OK from there
 * also reloads. The model's consignees list is state shared by the adapter, the item click handler
 * and onBackPressed, so all of them see each reload.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.ConsigneeDeleteModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.ConsigneeSetDefaultModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeListApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * The user's consignees: tapping one chooses it (extra consignee back to the caller); each row
 * can be edited, deleted or made the default, and new ones added. Left without a choice, event
 * 10079 tells the order confirmation which consignee still holds (null when none is left).
 */
public class AddressSelectActivity extends BaseActivity implements HttpApiResponse, View.OnClickListener {
    /**
     * Request code for both the add and the edit launch of AddAddressActivity; onActivityResult
     * checks only the result code, never this value.
     */
    private static final int EDIT_REQUEST = 1;

    private ConsigneeListModel mConsigneeListModel;
    private AddressAdapter mAdapter;
    /**
     * Consignee passed in by the caller as its current choice; it may be null, and onBackPressed
     * only compares it by id.
     */
    private CONSIGNEE mConsignee;
    /**
     * Set when the first list response arrives; until then onBackPressed posts no event.
     */
    private boolean mLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        mConsignee = (CONSIGNEE) getIntent().getSerializableExtra("consignee");
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.address_manage);
        View add = findViewById(R.id.address_add);
        add.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        add.setOnClickListener(this);
        mConsigneeListModel = new ConsigneeListModel(this);
        ListView list = (ListView) findViewById(R.id.address_list);
        mAdapter = new AddressAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes consignees directly because this ListView has no header
                // views; the chosen CONSIGNEE is sent back as a Serializable extra.
                data.putExtra("consignee", mConsigneeListModel.consignees.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        load();
    }

    /**
     * Reloads the whole list behind a progress dialog; it runs at start, after every non-list
     * response and after a successful add or edit.
     */
    private void load() {
        mConsigneeListModel.getConsigneeLists(this, MyProgressDialog.getProgressDialog(this), true);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compares exact classes, so every response other than the list call, such as set default
        // or delete, falls into the reload branch.
        if (api.getClass() == EcConsigneeListApi.class) {
            mLoaded = true;
            mAdapter.notifyDataSetChanged();
        } else {
            load();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.address_add) {
            startActivityForResult(new Intent(this, AddAddressActivity.class), EDIT_REQUEST);
        } else {
            onBackPressed();
        }
    }

    /** The consignee that still holds: the one passed in, else the default, else the first. */
    @Override
    public void onBackPressed() {
        // Before the first load the list is unknown, so no event is posted and the activity only
        // closes.
        if (mLoaded) {
            CONSIGNEE left = null;
            // The loop does not stop on a match, so with duplicate ids the last one wins; a
            // passed-in consignee that has since been deleted matches nothing here.
            for (CONSIGNEE c : mConsigneeListModel.consignees) {
                if (mConsignee != null && c.id.equals(mConsignee.id)) left = c;
            }
            // Falls back to the first default consignee in list order; the left == null test keeps
            // a later default from overriding an earlier pick.
            for (CONSIGNEE c : mConsigneeListModel.consignees) {
                if (left == null && c.is_default) left = c;
            }
            // Example: a list [A, B(default)] with a deleted passed-in C gives B; [A, B] with no
            // default gives A; an empty list leaves left null.
            if (left == null && !mConsigneeListModel.consignees.isEmpty()) left = mConsigneeListModel.consignees.get(0);
            Message msg = new Message();
            msg.what = 10079;
            msg.obj = left;
            EventBus.getDefault().post(msg);
        }
        // Runs whether or not the event was posted.
        finish();
    }

    /**
     * Reads straight from the list model and keeps no copy of its own, so notifyDataSetChanged
     * after each load is what refreshes the rows.
     */
    private class AddressAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return mConsigneeListModel.consignees.size();
        }

        @Override
        public Object getItem(int position) {
            return mConsigneeListModel.consignees.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text, colour, tag and listener below is set again on
            // each call.
            if (convertView == null) {
                convertView = View.inflate(AddressSelectActivity.this, R.layout.address_item, null);
            }
            CONSIGNEE c = mConsigneeListModel.consignees.get(position);
            ((TextView) convertView.findViewById(R.id.address_item_name)).setText(c.name + "  " + c.mobile);
            String region = "";
            // Region names are joined with no separator, so regions X and Y give "XY" before the
            // street address.
            for (int i = 0; i < c.regions.size(); i++) {
                region = region + c.regions.get(i).name;
            }
            ((TextView) convertView.findViewById(R.id.address_item_address)).setText(region + "  " + c.address);
            TextView def = (TextView) convertView.findViewById(R.id.address_item_default);
            def.setText(c.is_default ? R.string.address_is_default : R.string.address_set_default);
            def.setTextColor(c.is_default ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextGrayColor());
            for (int id : new int[]{R.id.address_item_default, R.id.address_item_edit, R.id.address_item_delete}) {
                // Each action view carries its row's consignee as its tag, and onClick reads it
                // back; it is reset on every bind because the views are recycled.
                convertView.findViewById(id).setTag(c);
                convertView.findViewById(id).setOnClickListener(this);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            CONSIGNEE c = (CONSIGNEE) v.getTag();
            switch (v.getId()) {
                case R.id.address_item_default:
                    // Tapping a row that is already the default sends nothing.
                    if (!c.is_default) {
                        new ConsigneeSetDefaultModel(AddressSelectActivity.this).setDefaultConsignee(AddressSelectActivity.this, c.id,
                                MyProgressDialog.getProgressDialog(AddressSelectActivity.this));
                    }
                    break;
                case R.id.address_item_edit:
                    Intent intent = new Intent(AddressSelectActivity.this, AddAddressActivity.class);
                    intent.putExtra("consignee", c);
                    startActivityForResult(intent, EDIT_REQUEST);
                    break;
                case R.id.address_item_delete:
                    // The delete response comes back through OnHttpResponse and reloads the list.
                    new ConsigneeDeleteModel(AddressSelectActivity.this).removeConsignee(AddressSelectActivity.this, c.id,
                            MyProgressDialog.getProgressDialog(AddressSelectActivity.this));
                    break;
            }
        }
    }
}
