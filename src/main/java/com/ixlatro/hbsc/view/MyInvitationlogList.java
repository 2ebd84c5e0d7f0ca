/*
 * Shows a list of invitation records (mobile, time, money) in a ListView found among this layout's
 * children. bindData replaces the backing list and refreshes the adapter. The adapter reads the
 * shared mLogs field on every call, so later calls to bindData swap the data without creating a
 * new adapter.
 */
package com.ixlatro.hbsc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.adapter.InvitationLog;

import java.util.ArrayList;

/**
 * The invitation log: a list of invited friends with join time and reward.
 */
public class MyInvitationlogList extends LinearLayout {
    /**
     * Starts empty, so an adapter attached before any data reports zero rows.
     */
    private ArrayList<InvitationLog> mLogs = new ArrayList<InvitationLog>();
    private BaseAdapter mAdapter;

    public MyInvitationlogList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy. Changing that list later should
     * be followed by another bindData call so the ListView is notified. A null list fails the
     * first time getCount runs.
     */
    public void bindData(ArrayList<InvitationLog> logs) {
        mLogs = logs;
        // Requires a ListView with this id among the children inflated from XML. Otherwise it is
        // null, and the first bindData throws when setting the adapter.
        ListView list = (ListView) findViewById(R.id.list_invitation_log);
        // The adapter is created and attached only once. Later calls just notify it that mLogs now
        // refers to different data.
        if (mAdapter == null) {
            mAdapter = new LogAdapter();
            list.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    private class LogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mLogs.size();
        }

        @Override
        public Object getItem(int i) {
            return mLogs.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the id, so ids are not stable when the list order changes.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered and inflates only when there is none.
            // Every field is reset below, so a reused row shows no stale text.
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.invitation_log_item, parent, false);
            // A money value of 5 is shown as "¥5". A null money value is shown as "¥null", since
            // the string concatenation converts it.
            InvitationLog log = mLogs.get(i);
            ((TextView) convertView.findViewById(R.id.log_mobile)).setText(log.getMobile());
            ((TextView) convertView.findViewById(R.id.log_time)).setText(log.getCreateTime());
            ((TextView) convertView.findViewById(R.id.log_money)).setText("¥" + log.getMoney());
            return convertView;
        }
    }
}
