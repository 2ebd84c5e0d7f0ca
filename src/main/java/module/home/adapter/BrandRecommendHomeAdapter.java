/*
 * Adapts a list of BRAND records to grid cells that each show a logo and a name. getView reuses
 * cells and loads logo.thumb through ImageLoaderUtils when it is present. When it is not, it falls
 * back to ThemeCenter's default picture, then applies the theme's H5 size and text colour. mBrands
 * is public and held by reference, so an owner can replace it and refresh.
 */
package module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixlatro.hbsc.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.BRAND;

/**
 * Brand cells of the home brand section: logo (default picture when none) and name.
 */
public class BrandRecommendHomeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    public ArrayList<BRAND> mBrands;

    public BrandRecommendHomeAdapter(Context context, ArrayList<BRAND> brands) {
        mContext = context;
        mBrands = brands;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mBrands.size();
    }

    @Override
    public Object getItem(int position) {
        return mBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_recommend_home_item, null);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.brand_recommend_home_item_image);
        TextView name = (TextView) convertView.findViewById(R.id.brand_recommend_home_item_name);
        BRAND brand = mBrands.get(position);
        // Both branches set the image, so a recycled cell never keeps the previous brand's logo. A
        // null logo, a null thumb or an empty thumb all get the default picture.
        if (brand.logo != null && brand.logo.thumb != null && brand.logo.thumb.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, brand.logo.thumb);
        } else {
            image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
        }
        name.setText(brand.name);
        name.setTextSize(ThemeCenter.getInstance().getH5Size());
        // The theme is read on every bind, so recycled cells follow a theme change.
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        return convertView;
    }
}
