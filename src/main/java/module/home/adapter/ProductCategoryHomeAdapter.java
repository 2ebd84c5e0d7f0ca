/*
 * Fills the home-page category cells with at most the first six categories. Each real category
 * shows an image and its name, and a tap opens GoodsListActivity for that category. An entry with
 * a null id is drawn as a non-clickable placeholder showing only the theme's default picture. The
 * "isHD" flag in the app-private preferences chooses between the large and thumb photo. It is read
 * on every bind, so a change shows on the next redraw.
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

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsListActivity;

import brarilia.protocol.CATEGORY;

/**
 * 首页商品分类，最多显示6项
 */
public class ProductCategoryHomeAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because the click handler casts it to one to set the transition
     * animation.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference; only its first six entries are ever read.
     */
    public ArrayList<CATEGORY> mCategories;

    /**
     * App-private user preferences, read for the "isHD" flag.
     */
    private SharedPreferences shared;

    public ProductCategoryHomeAdapter(Context context, ArrayList<CATEGORY> categories) {
        this.mContext = context;
        this.mCategories = categories;
        this.inflater = LayoutInflater.from(this.mContext);

        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Activity.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Caps the count at six. For example, 10 categories give 6 cells, while 4 categories give
        // 4.
        if (mCategories.size() >= 6) {
            return 6;
        } else {
            return mCategories.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, for every position, so callers read categories
        // from mCategories rather than through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated cell is looked up and given its base styling, including the
        // default picture used by placeholders.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.product_category_home_item, null);

            viewHolder.item_layout = convertView.findViewById(R.id.product_category_home_item);
            viewHolder.defaultImage = (SimpleDraweeView) convertView.findViewById(R.id.product_category_home_item_default_image);
            viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_category_home_item_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.product_category_home_item_title);

            viewHolder.title.setTextSize(ThemeCenter.getInstance().getH1Size());
            viewHolder.title.setTextColor(ThemeCenter.getInstance().getWhiteColor());
            viewHolder.defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            viewHolder.defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CATEGORY category = mCategories.get(position);
        // The old listener is removed because a recycled cell may still hold a click handler from
        // a real category.
        if (category.id == null) {
            convertView.setOnClickListener(null);
            viewHolder.item_layout.setVisibility(View.GONE);
            viewHolder.defaultImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_layout.setVisibility(View.VISIBLE);
            viewHolder.defaultImage.setVisibility(View.GONE);

            // Defaults to true, so the large photo is used when the preference has never been
            // saved.
            boolean isHD = shared.getBoolean("isHD", true);
            if (isHD) {
                // The default icon with CENTER_INSIDE stands in when the photo, or its chosen URL,
                // is null or empty.
                if (category.photo != null && category.photo.large != null && category.photo.large.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(viewHolder.image, category.photo.large);
                } else {
                    viewHolder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                if (category.photo != null && category.photo.thumb != null && category.photo.thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(viewHolder.image, category.photo.thumb);
                } else {
                    viewHolder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            String title = category.name;
            // Names over 5 characters get the smaller H5 size, shorter ones the H1 size the cell
            // starts with. Names over 9 characters are also cut to their first 8. For example, a
            // 12-character name shows 8 characters, and a 9-character name shows all 9.
            // category.name must not be null.
            if (category.name.length() > 9) {
                viewHolder.title.setTextSize(ThemeCenter.getInstance().getH5Size());
                title = category.name.substring(0, 8);
            } else if (category.name.length() > 5) {
                viewHolder.title.setTextSize(ThemeCenter.getInstance().getH5Size());
            } else {
                // The H1 size must be set again, because a recycled cell may have been shrunk to
                // H5 by a longer name.
                viewHolder.title.setTextSize(ThemeCenter.getInstance().getH1Size());
            }
            viewHolder.title.setText(title);

            // A new listener on each bind captures the current category.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsListActivity.class);
                    // The category id is passed under the key "CATEGORY_ID".
                    intent.putExtra("CATEGORY_ID", category.id);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }
        return convertView;
    }

    /**
     * Child views of one cell, kept in the cell's tag; defaultImage covers the placeholder case.
     */
    public class ViewHolder {
        View item_layout;
        SimpleDraweeView image;
        TextView title;

        SimpleDraweeView defaultImage;
    }

}
