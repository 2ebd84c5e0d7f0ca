/*
 * Fills a list with one row per ProjectMembers entry, building each row's views directly from that
 * entry: a hidden alias, a mobile-number line, a join time cut to ten characters and a round
 * avatar. The avatar is fetched asynchronously through WebServiceManager. Its callback decodes the
 * downloaded file and sets it on that row's image view once the load reports success.
 */
package com.ixlatro.hbsc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.crop.XCRoundImageView;
import com.ixlatro.hbsc.utils.BitmapUtils;
import com.ixlatro.hbsc.utils.ConvertUtil;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import java.util.List;

public class ProjectMembersAdapter extends BaseAdapter {

    /**
     * Held as passed in, not copied; getCount, getItem and getView all read it directly, so a null
     * list fails on first use.
     */
    private List<ProjectMembers> mList;
    private Context mContext;

    public ProjectMembersAdapter(List<ProjectMembers> list, Context context) {
        mContext = context;
        mList = list;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ProjectMembers members = mList.get(i);

        // A fresh row is inflated on every call instead of reusing convertView, so the icon
        // callback below always writes into a view that belongs to this row alone.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.participant_item, null);
        TextView aliasNo = (TextView) layout.findViewById(R.id.partin_alias);
        aliasNo.setText(members.getAliasNo());
        // The alias is still filled in before being hidden, so the view keeps the value while
        // taking no space in the row.
        aliasNo.setVisibility(View.GONE);

        TextView userName = (TextView) layout.findViewById(R.id.mem_attr);
        if (members.getType() == 1)
            userName.setText("竞标");
        else
            userName.setText("授权");
        userName.setText(members.getMobile());

        TextView date = (TextView) layout.findViewById(R.id.mem_in_time);
        String dateTime = members.getTimePartin();
        // Keeps only the first ten characters, so a 19-character time stamp shows just its leading
        // part; null or short values pass through unchanged.
        if (dateTime != null && dateTime.length() > 10)
            dateTime = dateTime.substring(0, 10);
        date.setText(dateTime);

        final XCRoundImageView userIcon = (XCRoundImageView) layout.findViewById(R.id.user_icon);
        if (userIcon != null) {
            String ico = ConvertUtil.getRealValue(members.getUserico());
            if (!TextUtils.isEmpty(ico)) {
                WebServiceManager.getInstance().loadHttpFile(mContext, ico, new WebServiceManager.HttpCallback() {
                    @Override
                    public void onResonse(boolean success, String filePath) {
                        if (success) {
                            try {
                                Bitmap bitmap = BitmapUtils.loadMyBitmap(mContext,filePath);
                                // Skips the update when decoding yields nothing or an empty image,
                                // leaving whatever the view already shows.
                                if (bitmap == null || bitmap.getHeight() == 0 || bitmap.getWidth() == 0)
                                    return;
                                userIcon.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // With no icon address, the default avatar is applied as the background, not as
                // the image bitmap.
                userIcon.setBackgroundResource(R.drawable.me_default_avatar);
            }
        }
        return layout;
    }
}
