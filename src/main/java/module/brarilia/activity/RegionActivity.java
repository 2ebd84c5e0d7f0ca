package module.brarilia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.adapter.ChoiceAdapter;

import brarilia.model.RegionListModel;
import brarilia.protocol.REGION;

/**
 * Picks a region level by level, from the country down to a region with no sub-regions. With
 * extra type 1 (the agent form) the picked names, joined by spaces from the country on, are
 * posted as event 10013; otherwise the region comes back as REGION_ID and REGION_NAME (the names
 * below the country).
 */
public class RegionActivity extends Activity implements HttpApiResponse, View.OnClickListener {
    public static final String REGION_ID = "region_id";
    public static final String REGION_NAME = "region_name";

    private ChoiceAdapter mAdapter;
    private RegionListModel mRegionListModel;
    /** The regions picked so far, from the top. */
    private ArrayList<REGION> mPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.region_title);
        ListView list = (ListView) findViewById(R.id.region_list);
        mAdapter = new ChoiceAdapter(this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                REGION region = level().get(position);
                mPath.add(region);
                if (region.regions.isEmpty()) {
                    done();
                } else {
                    show();
                }
            }
        });
        mRegionListModel = new RegionListModel(this);
        mRegionListModel.getRegions(this);
    }

    /** The regions to pick from now: the children of the last one picked. */
    private ArrayList<REGION> level() {
        return mPath.isEmpty() ? mRegionListModel.regions : mPath.get(mPath.size() - 1).regions;
    }

    private void show() {
        mAdapter.list.clear();
        for (REGION region : level()) {
            mAdapter.list.add(region.name);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void done() {
        if (getIntent().getIntExtra("type", 0) == 1) {
            String names = "";
            for (REGION region : mPath) {
                names += (names.length() > 0 ? " " : "") + region.name;
            }
            Message msg = new Message();
            msg.what = 10013;
            msg.obj = names;
            EventBus.getDefault().post(msg);
        } else {
            String names = "";
            for (int i = 1; i < mPath.size(); i++) {
                names += (names.length() > 0 ? " " : "") + mPath.get(i).name;
            }
            Intent data = new Intent();
            data.putExtra(REGION_ID, mPath.get(mPath.size() - 1).id);
            data.putExtra(REGION_NAME, names);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /** Back goes up one level; at the top it leaves without a pick. */
    @Override
    public void onBackPressed() {
        if (mPath.isEmpty()) {
            finish();
        } else {
            mPath.remove(mPath.size() - 1);
            show();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        show();
    }
}
