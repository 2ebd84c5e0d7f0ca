/*
 * Binds a list of NOTICE items to rows of an AdapterView. Each row holds two sub-layouts: the
 * first position shows only the title in a "hot" layout, and every other position shows the title
 * plus a formatted creation time. A tap on either layout logs an analytics event and opens
 * BridgeWebViewActivity with the notice's url and title. Text styling and the "more" icon are
 * applied once, when a row is inflated; data and listeners are rebound on every getView call.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.NOTICE;

/**
 * 资讯
 */
public class NoticeAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to log click events and to start the web activity.
     */
    private Context mContext;
    /**
     * Same list object the caller passed in, not a copy; getCount and getView read it live, so it
     * must not be null.
     */
    public ArrayList<NOTICE> list;
    private LayoutInflater inflater;
    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {        
        private LinearLayout mHotView;
        private TextView mHotTitle;
        private LinearLayout mView;
        private TextView mTitle;
        private TextView mTime;
        private SimpleDraweeView mMore;
    }

    public NoticeAdapter(Context context, ArrayList<NOTICE> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the notice when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row, so a new one is inflated, looked up and
        // styled; a recycled row keeps its styling.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.notice_item, null);
            viewHolder.mHotView = (LinearLayout) view.findViewById(R.id.notice_item_hot_view);
            viewHolder.mHotTitle = (TextView) view.findViewById(R.id.notice_item_hot_title);
            viewHolder.mView = (LinearLayout) view.findViewById(R.id.notice_item_view);
            viewHolder.mTitle = (TextView) view.findViewById(R.id.notice_item_title);
            viewHolder.mTime = (TextView) view.findViewById(R.id.notice_item_time);
            viewHolder.mMore = (SimpleDraweeView) view.findViewById(R.id.notice_item_more);
            
            viewHolder.mHotTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
            viewHolder.mHotTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            viewHolder.mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
            viewHolder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
            viewHolder.mTime.setTextSize(ThemeCenter.getInstance().getH5Size());
            viewHolder.mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            // Uses the theme's "more" icon path when one is set, and the bundled enter_btn
            // drawable otherwise.
            if (ThemeCenter.getInstance().getMorePath() != null) {
                ImageLoaderUtils.getInstance().setImage(viewHolder.mMore, ThemeCenter.getInstance().getMorePath());
            } else {
                viewHolder.mMore.setImageResource(R.drawable.enter_btn);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Final so the click listeners below capture this row's notice.
        final NOTICE notice = list.get(position);
        // Visibility is set on every bind because a recycled row may last have shown the other
        // layout. For example, the view from position 0 reused at position 5 must hide the hot
        // layout again.
        if (position == 0) {
            viewHolder.mHotView.setVisibility(View.VISIBLE);
            viewHolder.mView.setVisibility(View.GONE);
            viewHolder.mHotTitle.setText(notice.title);
        } else {
            viewHolder.mHotView.setVisibility(View.GONE);
            viewHolder.mView.setVisibility(View.VISIBLE);
            viewHolder.mTitle.setText(notice.title);
            // Time is formatted only when created_at is non-empty and not the literal string
            // "null"; otherwise it is cleared.
            if (!TextUtils.isEmpty(notice.created_at) && !notice.created_at.equals("null")) {
                viewHolder.mTime.setText(TimeUtil.formatTime4(notice.created_at));
            } else {
                // Clearing matters for recycled rows, which would otherwise keep the previous
                // notice's time.
                viewHolder.mTime.setText("");
            }
        }
        // New listeners are attached on each bind so they point at the current notice. Both do the
        // same thing; only the visible layout can receive the tap.
        viewHolder.mHotView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LeancloudUtil.onEvent(mContext, "/notice/list", "click/notice");
                Intent intent = new Intent(mContext, BridgeWebViewActivity.class);
                // The URL and title are passed under the keys "weburl" and "webtitle".
                intent.putExtra("weburl", notice.url);
                intent.putExtra("webtitle", notice.title);
                mContext.startActivity(intent);
            }
        });
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LeancloudUtil.onEvent(mContext, "/notice/list", "click/notice");
                Intent intent = new Intent(mContext, BridgeWebViewActivity.class);
                intent.putExtra("weburl", notice.url);
                intent.putExtra("webtitle", notice.title);
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
