/*
 * Binds recommended products to home-page cells. Each product with an id shows its first photo,
 * its name and a price prefixed by the RMB_one string, and a tap opens GoodsDetailActivity for it.
 * A product with a null id is drawn as a non-clickable placeholder showing the theme's default
 * picture. The "isHD" preference is read on each bind to choose between the large and thumb image.
 * getPrice chooses which price string to show.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.activity.GoodsDetailActivity;

import brarilia.protocol.PRODUCT;

/**
 * 推荐商品
 */
public class ProductRecommendHomeAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because the click handler casts it to one for the transition animation.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference and read live, so every entry is shown.
     */
    public ArrayList<PRODUCT> mProducts;

    private SharedPreferences shared;

    public ProductRecommendHomeAdapter(Context context, ArrayList<PRODUCT> products) {
        this.mContext = context;
        this.mProducts = products;
        this.inflater = LayoutInflater.from(this.mContext);

        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Activity.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, for every position, so products are read from
        // mProducts directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only freshly inflated cells are looked up and given their theme sizes and colours.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.product_recommend_home_item, null);

            viewHolder.defaultImage = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_default_image);
            viewHolder.item_layout = convertView.findViewById(R.id.product_recommend_home_item);
            viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.product_recommend_home_item_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.product_recommend_home_item_price);

            viewHolder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            viewHolder.title.setTextColor(ThemeCenter.getInstance().getTextColor());

            viewHolder.price.setTextSize(ThemeCenter.getInstance().getH5Size());
            viewHolder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            viewHolder.defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            viewHolder.defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PRODUCT product = mProducts.get(position);
        // The listener is cleared so that a recycled cell does not keep a previous product's click
        // handler.
        if (product.id == null) {
            convertView.setOnClickListener(null);
            viewHolder.item_layout.setVisibility(View.GONE);
            viewHolder.defaultImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_layout.setVisibility(View.VISIBLE);
            viewHolder.defaultImage.setVisibility(View.GONE);

            // Defaults to true when the flag was never saved.
            boolean isHD = shared.getBoolean("isHD", true);
            if (isHD) {
                // Only the first photo is used. photos must be non-null, and a non-null first
                // photo must have a non-null large string; an empty list or empty URL falls back
                // to the default icon.
                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).large.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(viewHolder.image, product.photos.get(0).large);
                } else {
                    viewHolder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                // The same rule applies to the thumb string when HD is off.
                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(viewHolder.image, product.photos.get(0).thumb);
                } else {
                    viewHolder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            viewHolder.title.setText(product.name);
            // For example, if current_price is "" and price is "99", getPrice returns "99", which
            // is passed to Utils.formatBalance and shown after the RMB_one string.
            viewHolder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));

            // A new listener on each bind captures the current product.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    // The product id is passed under the key "product_id".
                    intent.putExtra("product_id", product.id);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
        return convertView;
    }

    /**
     * Returns current_price when it is non-null and non-empty, and price otherwise, which may
     * itself be null. For example, current_price "79" and price "99" give "79".
     */
    public String getPrice(PRODUCT product) {
        if (product.current_price != null && product.current_price.length() > 0) {
            return product.current_price;
        } else {
            return product.price;
        }
    }

    /**
     * Child views of one cell, kept in the cell's tag; defaultImage covers the placeholder case.
     */
    public class ViewHolder {
        public View item_layout;
        public SimpleDraweeView image;
        public TextView title;
        public TextView price;

        public SimpleDraweeView defaultImage;
    }

}
