/*
 * Shows details of one project. onCreateView inflates the layout and keeps references to its
 * views. onInitData reads the project id from the activity intent, calls getHelpDetail, parses the
 * info object into a ProjectItem, picks a share URL and passes the item to setUI. setUI fills the
 * text views, chooses the list adapter and sets the circular progress. shareWx sends shareUrl
 * through ShareUtil, so it has a URL only after a successful response.
 */
package com.ixlatro.hbsc.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.adapter.PContinuesDetailAdapter;
import com.ixlatro.hbsc.adapter.ProjectItem;
import com.ixlatro.hbsc.adapter.ProjectMembersAdapter;
import com.ixlatro.hbsc.utils.ShareUtil;
import com.ixlatro.hbsc.view.CustomCircleProgressView;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import java.util.HashMap;

import org.json.JSONObject;

public class FragmentSuccessProjectDetail extends FragmentBase implements IWXAPIEventHandler{

    /**
     * Set from the detail response and null until a successful response arrives.
     */
    private String shareUrl;
	private int projectID;
	TextView titleProject;
	TextView type;
	TextView totalCount;

	TextView dur;
	TextView project_rate;
	TextView needPerson;
	TextView takePartin;
	TextView bidNum;

	TextView period;
	TextView closeTime;
	TextView status;
	TextView projectWarning;
	TextView list_text_indicator;
	TextView usefor;

	ListView partin_or_continue;
	private CustomCircleProgressView progressView;

	public FragmentSuccessProjectDetail() {
		layoutId = R.layout.project_detail;
		title = "成功案例详情";
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates layoutId from the constructor and caches each view here, because setUI later
        // writes to them from the network callback.
        View rootView = inflater.inflate(layoutId, container, false);
        titleProject = (TextView) rootView.findViewById(R.id.xx_project_name);
        type = (TextView) rootView.findViewById(R.id.project_attr);
        totalCount = (TextView) rootView.findViewById(R.id.project_amount_text);
        dur = (TextView) rootView.findViewById(R.id.project_dur_text);
        project_rate = (TextView) rootView.findViewById(R.id.project_rate_text);
        needPerson = (TextView) rootView.findViewById(R.id.project_PopTotal_text);
        takePartin = (TextView) rootView.findViewById(R.id.project_join_text);
        bidNum = (TextView) rootView.findViewById(R.id.project_bidding_text);
        period = (TextView) rootView.findViewById(R.id.project_datetime_text);

        closeTime = (TextView) rootView.findViewById(R.id.project_closetime_text);
        status = (TextView) rootView.findViewById(R.id.project_status_text_item);
        projectWarning = (TextView) rootView.findViewById(R.id.project_warning);

        list_text_indicator = (TextView) rootView.findViewById(R.id.list_text_indicator);
        partin_or_continue = (ListView) rootView.findViewById(R.id.partin_or_continue_list);
        usefor = (TextView) rootView.findViewById(R.id.project_category);

        needShare = true;
        showShareView = true;

        // Null-checked in both setUI and onDestroyView.
        progressView = (CustomCircleProgressView) rootView.findViewById(R.id.circleProgress);
        return rootView;
    }

    @Override
    protected void shareWx() {
        super.shareWx();
        // Sends the current shareUrl with fixed title and description text through the inherited
        // wxAPI.
        ShareUtil.shareWx(getContext(), wxAPI, shareUrl, "我已经参加了互相宝的优惠活动, 送你10000元的体验创建额度, 赶紧去领取吧", "互相宝有一个不错的活动，赶快来看看吧。");
    }

    public void setUI(ProjectItem item) {
		titleProject.setText(item.getDocumentNo());
		type.setText(item.getAttrStr());

		// Each getter returns HTML, and Html.fromHtml renders its markup as styled text.
		totalCount.setText(Html.fromHtml(item.getTotalHtmlStrWithTwoColors()));
		needPerson.setText(Html.fromHtml(item.getNeedPersonHtmlStrWithTwoColors()));
		takePartin.setText(Html.fromHtml(item.getCompleteNumHtmlStrWithTwoColors()));
		bidNum.setText(Html.fromHtml(item.getBidNumHtmlStrWithTwoColors()));
		period.setText(Html.fromHtml(item.getPeriodHtmlStrWithTwoColors()));
		closeTime.setText(Html.fromHtml(item.getCloseTimeHtmlStrWithTwoColors()));
		status.setText(Html.fromHtml(item.getSatusHtmlStrWithTwoColors()));
		projectWarning.setText("标的创建者" + item.getCreateUname() + "，成功获得梦想资金。");
		usefor.setText(Html.fromHtml(item.getUseforHtmlStrWithTwoColors()));
		// Zero continue times lists the project members; any other count lists the continuations.
		// The same ListView gets a new adapter on each call.
		if (item.getContinueTimes() == 0) {
			partin_or_continue.setAdapter(new ProjectMembersAdapter(item.getProjectMembers(),getContext()));
		}
		else {
			partin_or_continue.setAdapter(new PContinuesDetailAdapter(item.getProjectContinues(),getContext()));
		}

        if (progressView != null) {
            // The percentage is computed in float and then truncated: 37 of 50 gives 74, and 1 of
            // 3 gives 33.
            int progress = (int)(item.getCompleteNum() * 100.0f / item.getNeedNum());
            progressView.setProgress(progress);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressView != null) {
            progressView.stop();
        }
    }

    @Override
	protected void onInitData() {
		super.onInitData();
		// Expects a HashMap extra "userParam" whose "projectId" value, as a string, parses as an
		// int. This runs outside the try block, so a bad value throws here.
		projectID = Integer.parseInt(((HashMap)getActivity().getIntent().getSerializableExtra("userParam")).get("projectId").toString());
		WebServiceManager.getInstance().getHelpDetail(1, projectID,  new WebServiceManager.HttpCallback() {
			
			@Override
			public void onResonse(boolean carryResult, String responseValue) {
				Log.d("www", "onResponse :" + carryResult +" value:" + '\n' +responseValue);
				if(carryResult){
					try {
						JSONObject parser = new JSONObject(responseValue);
						// The response must hold datas.info. A missing key goes to the catch below
						// and leaves the views as they were.
						JSONObject dic = parser.getJSONObject("datas").getJSONObject("info");
						ProjectItem item =new ProjectItem();
						item.initFromJson(dic);

                        shareUrl = item.getShareUrl();
                        // Falls back to datas.shareUrl when the item has none. optString gives an
                        // empty string if that key is absent too.
                        if (TextUtils.isEmpty(shareUrl)) {
                            JSONObject datasObject = parser.getJSONObject("datas");
                            shareUrl = datasObject.optString("shareUrl");
                        }
						// Runs only after parsing succeeds. An exception inside setUI is also
						// caught and only logged, so the views can be left partly filled.
						setUI(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Log.d("www", "getHelpDetail error");
				}
			}
		});
		
	}
	
}
