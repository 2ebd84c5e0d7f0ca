package com.ixlatro.hbsc.Module;

import android.content.Context;

import com.ixlatro.hbsc.adapter.InvitationInfo;
import com.ixlatro.hbsc.adapter.InvitationLog;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import brarilia.model.BaseModel;

public class InvitationDetailModule extends BaseModel {
    public ArrayList<InvitationLog> invitationLogs = new ArrayList<InvitationLog>();
    private int pagerNum = 10;
    private HttpApiResponse mApiResponse;

    public int more;
    public InvitationInfo mInvitationInfo = new InvitationInfo();

    public InvitationDetailModule(Context context) {
        super(context);
    }

    public void refresh(HttpApiResponse onResponse,boolean showback) {
        mApiResponse = onResponse;
        reloadforfirstpage(true);
    }

    public void loadMore(HttpApiResponse onResponse) {
        mApiResponse = onResponse;
        reloadforfirstpage(false);
    }

    /**
     * Requests 10 logs starting at pagerNum * 10, or at 0 for a first page. A successful first
     * page sets pagerNum to 1 and each later success advances it, so after two pages it is 2 and
     * the next offset is 20. A failed call leaves pagerNum unchanged, so a retry asks for the same
     * offset and a failed refresh keeps loading after the logs already shown.
     */
    public void reloadforfirstpage(final boolean isfirstpage) {
        WebServiceManager.getInstance().getInvitationLogInfoList(isfirstpage ? 0 : pagerNum * 10, 10, new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(boolean success, String message) {
                if (success) {
                    try {
                        JSONObject json = new JSONObject(message);

                        JSONObject mainObject = json.getJSONObject("datas");
                        JSONObject userSpreadObject=mainObject.getJSONObject("info");

                        // The summary info is refreshed from every page, and before the log array
                        // is read, so it can update even when the array is missing.
                        mInvitationInfo.initFromJson(userSpreadObject);
                        JSONArray array = userSpreadObject.getJSONArray("userSpreadLogs");

                        List<InvitationLog> newLogs = new LinkedList<InvitationLog>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemobject = array.getJSONObject(i);
                            InvitationLog inlog = new InvitationLog();
                            inlog.initFromJson(itemobject);
                            newLogs.add(inlog);
                        }

                        // Old logs are cleared only after the whole response has parsed, so a
                        // failed refresh keeps the current list.
                        if (isfirstpage) {
                            pagerNum = 1;
                            invitationLogs.clear();

                        } else {
                            pagerNum++;
                        }
                        invitationLogs.addAll(newLogs);
                        // A full page of 10 sets more to 1, so exactly 10 remaining logs cost one
                        // extra request that returns fewer.
                        if (array.length() < 10) {
                            more = 0;
                        } else {
                            more = 1;
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // The listener fires on every outcome; after a failed request or a parse error
                // the logs are as they were, so the caller can stop waiting.
                mApiResponse.OnHttpResponse(null);
            }


        });


    }

}
