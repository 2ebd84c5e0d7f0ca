/*
 * Backs a ranking list whose rows take one of two layouts, chosen per item by whether getSort() is
 * positive. Ranked items show their rank, a display name and an amount prefixed with ¥. The other
 * items show the creator name, the amount and a dotted creation time. Views are recycled through a
 * ViewHolder kept in each row's tag. Each bound row carries its position as a tag, so one shared
 * listener can look the item up again and either open a fragment or post an EventBus message.
 */
package com.ixlatro.hbsc.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.utils.ConvertUtil;

import foundation.eventbus.EventBus;

import java.util.List;

/**
 * 排行适配器
 */

public class RankAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectItem> list;

    public RankAdapter(Context context, List<ProjectItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ProjectItem getItem(int position) {
        // Out-of-range positions or a missing list give null instead of throwing; getItemId and
        // the click listener both rely on this null result.
        if (list != null && position < list.size() && position >= 0)
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        ProjectItem item = getItem(position);
        // Uses the item's own ID as the row id, and -1 when there is no item at that position.
        return item == null ? -1 : item.getID();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates against the parent without attaching to it, and caches the child lookups so
        // recycled rows skip findViewById.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.rank_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.itemView = contentView.findViewById(R.id.item_view);
            viewHolder.seqTv = (TextView) contentView.findViewById(R.id.seq);
            viewHolder.nameTv = (TextView) contentView.findViewById(R.id.name);
            viewHolder.accountTv = (TextView) contentView.findViewById(R.id.account);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        ProjectItem projectItem = getItem(position);
        if (projectItem != null) {
            boolean isProject = projectItem.getSort() > 0;
            if (isProject) {

                viewHolder.seqTv.setText(projectItem.getSort() + "");
                String name = ConvertUtil.getRealValue(projectItem.getMobile());
                // Shows the mobile value when it is non-empty, otherwise falls back to the creator
                // name.
                viewHolder.nameTv.setText(TextUtils.isEmpty(name) ? ConvertUtil.getRealValue(projectItem.getCreateUname()) : name);
                viewHolder.accountTv.setText("¥" + projectItem.getHelpSelfMoney());
                viewHolder.seqTv.setTextColor(context.getResources().getColor(R.color.white));

            }else {
                viewHolder.seqTv.setBackground(null);
                viewHolder.seqTv.setText(projectItem.getCreateUname());
                viewHolder.nameTv.setText(projectItem.getHelpSelfMoney());
                // Every dash becomes a dot, so a value such as 1-2-3 reads 1.2.3; a null time
                // shows as empty text.
                viewHolder.accountTv.setText(projectItem.getCreateTime() != null ? projectItem.getCreateTime().replace("-", ".") : "");
                viewHolder.seqTv.setTextColor(context.getResources().getColor(R.color.black_text_color));
                viewHolder.seqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            }
            // The position stored here is what the shared listener reads back. It is set on each
            // bind, so a recycled row always points at its current item.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(onClickListener);
        }
        return contentView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // The tag holds the boxed Integer set in getView, so this cast unboxes it.
                int position = (int) v.getTag();
                ProjectItem projectItem = getItem(position);
                if (projectItem != null) {
                    boolean isProject = projectItem.getSort() > 0;
                    if (isProject)
                        ActivityManager.startFragment(context, "排行榜");
                    else {
                        Message message = new Message();
                        // The message carries only this what code, with no arg or obj set.
                        message.what = 10084;
                        EventBus.getDefault().post(message);
                    }
                }
            }
        }
    };

    static class ViewHolder {
        View itemView;
        TextView seqTv;
        TextView nameTv;
        TextView accountTv;
    }
}
