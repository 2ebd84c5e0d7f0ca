/*
 * Shows a ranked list of projects. onCreateView inflates the layout and binds an XListView to a
 * RankAdapter over the list field. onViewCreated scales the header image to the screen width.
 * onInitData calls loadData, which asks WebServiceManager.rankMutuals for data. Its callback
 * refills that same list and notifies the adapter, so the list and adapter must exist before the
 * response arrives.
 */
package com.ixlatro.hbsc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.adapter.ProjectItem;
import com.ixlatro.hbsc.adapter.RankAdapter;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uikit.component.view.XListView;

public class FragmentRank extends FragmentBase{
	private RankAdapter adapter;
	private List<ProjectItem> list;
	private XListView listView;
    private ImageView rankTopBg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = "排行榜";
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View rootView = mInflater.inflate(R.layout.rank, container, false);
		listView = (XListView)(rootView.findViewById(R.id.listView));
		// Both pull gestures are off, so the rows change only when loadData refills them.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		
		// The adapter keeps this list instance, and loadData edits it in place instead of
		// replacing it, so notifyDataSetChanged is enough to redraw.
		list = new ArrayList<ProjectItem>();
		adapter = new RankAdapter(getContext(), list);
		listView.setAdapter(adapter);
        rankTopBg = (ImageView) rootView.findViewById(R.id.rank_top_bg);

		return rootView;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (rankTopBg != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rankTopBg.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                // Keeps a 360:161 shape using integer division: a 1080 px wide screen gives 1080 *
                // 161 / 360 = 483 px.
                layoutParams.height = layoutParams.width * 161 / 360;
            }
            rankTopBg.setBackgroundResource(R.drawable.rank_top_bg);
        }
    }

    @Override
	protected void onInitData() {
		super.onInitData();

		loadData();
	}
	
	private void loadData() {
		WebServiceManager.getInstance().rankMutuals(1, new WebServiceManager.HttpCallback() {
			
			@Override
			public void onResonse(boolean carryResult, String responseValue) {
				if(carryResult){
					JSONArray datas;
					try {
						
						JSONObject parser = new JSONObject(responseValue);
						// The response must hold datas.page.datas. A missing key throws before
						// clear, so the old rows stay.
						datas = parser.getJSONObject("datas").getJSONObject("page").getJSONArray("datas");
						list.clear();
						for(int i = 0; i < datas.length(); i++) {
							JSONObject obj = datas.getJSONObject(i);
							ProjectItem item = new ProjectItem();
							item.initFromJson(obj);
							// Rank is the 1-based position in the server's order, so the first
							// element gets 1.
							item.setSort(i + 1);
							list.add(item);
						}
						
						if(adapter != null)
							adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}

}
