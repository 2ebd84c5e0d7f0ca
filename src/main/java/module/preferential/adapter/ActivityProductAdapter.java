/*
 * Binds PRODUCT entries to item views for the products of a promotion. New views get ThemeCenter
 * styling once and keep it in a ViewHolder tag. Every bind sets the margins by position parity,
 * loads the first photo at large or thumb size depending on the "isHD" preference, and fills in
 * the title, price and sales text. A tap posts a bus message and opens GoodsDetailActivity with
 * the product's id under "product_id".
 */
package module.preferential.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;

import brarilia.protocol.PRODUCT;

public class ActivityProductAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Public, so callers can swap it; getCount and getView read it on every call.
     */
    public ArrayList<PRODUCT> list;
    private Context mContext;
    /**
     * Opened once in the constructor, but "isHD" is read again on each bind, so a changed
     * preference applies to rows drawn later.
     */
    private final SharedPreferences shared;


    public ActivityProductAdapter(Context context,ArrayList<PRODUCT> list){
        this.list = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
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
            convertView=inflater.inflate(R.layout.activity_product_item, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.activity_product_item);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.activity_product_item_image);
            holder.labal = (ImageView) convertView.findViewById(R.id.activity_product_item_label);
            holder.title  = (TextView) convertView.findViewById(R.id.activity_product_item_title);
            holder.price = (TextView) convertView.findViewById(R.id.activity_product_item_price);
            holder.count = (TextView) convertView.findViewById(R.id.activity_product_item_count);

            // Theme styling happens only on inflation; recycled views keep what they were given
            // here.
            holder.labal.setImageBitmap(ThemeCenter.getInstance().getActivityLabel());

            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.price.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.count.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.count.setTextSize(ThemeCenter.getInstance().getH5Size());

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Margins are reset on every bind because a recycled view can move between even and odd
        // positions. Even positions get a 2dp right margin and odd ones a 2dp left margin, so
        // neighbouring items are 4dp apart; all items get a 5dp bottom margin. For example,
        // position 3 gives 3 % 2 == 1 and takes the left margin. The cast requires the item's
        // layout params to be LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.item.getLayoutParams();
        if(position%2 != 1){
            params.setMargins(0,0, Utils.dip2px(mContext, 2.0f),Utils.dip2px(mContext, 5.0f)); // 设置margin
        }else{
            params.setMargins(Utils.dip2px(mContext, 2.0f),0,0,Utils.dip2px(mContext, 5.0f)); // 设置margin
        }
        final PRODUCT product = list.get(position);
        // "isHD" defaults to true when unset, which selects the large URL. The default icon is
        // used when there are no photos, the first photo is null, or the chosen URL is empty.
        if(shared.getBoolean("isHD",true)==true){//优先大图
            if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).large.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).large);
            }else{
                holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }else{//优先小图
            if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).thumb.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).thumb);
            }else{
                holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        holder.title.setText("      "+product.name);
        // The price is the currency string followed by current_price, and the count is sales_count
        // followed by the suffix string.
        holder.price.setText(mContext.getString(R.string.RMB_one) + product.current_price);
        holder.count.setText(product.sales_count + mContext.getString(R.string.people_payment_on));
        // The listener is replaced on every bind so that it captures this position's product
        // rather than the one a recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 20003;
                msg.obj = "click/product";
                EventBus.getDefault().post(msg);
                Intent myIntent = new Intent(mContext,GoodsDetailActivity.class);
                myIntent.putExtra("product_id",product.id);
                mContext.startActivity(myIntent);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public LinearLayout item;
        public SimpleDraweeView image;
        public ImageView labal;
        public TextView title;
        public TextView price;
        public TextView count;
    }
}
