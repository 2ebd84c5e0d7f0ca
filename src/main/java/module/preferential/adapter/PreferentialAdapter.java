/*
 * Binds ACTIVITY entries to promotion rows for the promotions list screen. Every row shows the
 * same themed icon, the name and promo text, a scope label chosen by matching range against
 * ENUM_FAR, and a start–end date span produced by formatTime. A tap opens PreferentialInfoActivity
 * with the activity's id under "activity_id". Because of the cast in the click handler, the
 * context passed in must be an Activity.
 */
package module.preferential.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import module.preferential.activity.PreferentialInfoActivity;

import brarilia.protocol.ACTIVITY;
import brarilia.protocol.ENUM_FAR;

public class PreferentialAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * PreferentialListActivity replaces this list and then calls notifyDataSetChanged.
     */
    public ArrayList<ACTIVITY> list;
    private Context mContext;

    public PreferentialAdapter(Context context,ArrayList<ACTIVITY> list){
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null ;

        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.preferential_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.preferential_item_image);
            holder.title  = (TextView) convertView.findViewById(R.id.preferential_item_title);
            holder.desc = (TextView) convertView.findViewById(R.id.preferential_item_desc);
            holder.type = (TextView) convertView.findViewById(R.id.preferential_item_type);
            holder.time = (TextView) convertView.findViewById(R.id.preferential_item_time);

            // Text sizes and colors are set once per inflated view; desc gets a size but no color.
            holder.title.setTextSize(ThemeCenter.getInstance().getH1Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.desc.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.type.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.type.setTextSize(ThemeCenter.getInstance().getH5Size());

            holder.time.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.time.setTextSize(ThemeCenter.getInstance().getH5Size());
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final ACTIVITY activity = list.get(position);

        // Every row shows the same ThemeCenter image whatever the activity is.
        holder.image.setImageBitmap(ThemeCenter.getInstance().getActivityPicActive());
        holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        holder.title.setText(activity.name);
        holder.desc.setText(activity.promo);

        // If range matches none of the four ENUM_FAR values, setText is not called and the label
        // keeps whatever text the view already held.
        if(activity.range == ENUM_FAR.FAR_ALL.value()){
            holder.type.setText(R.string.all_product);
        }else if(activity.range == ENUM_FAR.FAR_CATEGORY.value()){
            holder.type.setText(R.string.some_category);
        }else if(activity.range == ENUM_FAR.FAR_BRAND.value()){
            holder.type.setText(R.string.some_brands);
        }else if(activity.range == ENUM_FAR.FAR_GOODS.value()){
            holder.type.setText(R.string.some_goods);
        }

        // Each end is converted separately and the two are joined by a hyphen.
        holder.time.setText(formatTime(activity.start_at) + "-" + formatTime(activity.end_at));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast to Activity for the transition fails if the adapter was built with a
                // non-Activity context.
                Intent intent = new Intent(mContext, PreferentialInfoActivity.class);
                intent.putExtra("activity_id",activity.id);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });
        return convertView;
    }

    /**
     * Reads the string as epoch seconds and multiplies by 1000 to get the milliseconds that Date
     * expects; for example, "86400" becomes 86,400,000 ms. The result is formatted as yyyy/MM/dd
     * in the default locale and time zone. A null or non-numeric string makes Long.valueOf throw
     * NumberFormatException.
     */
    public static String formatTime(String time){
        long timelong = Long.valueOf(time)*1000;
        Date d = new Date(timelong);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
        return sf.format(d);
    }

    public static class ViewHolder {
        public TextView type;
        public TextView time;
        public ImageView image;
        public TextView title;
        public TextView desc;
    }
}
