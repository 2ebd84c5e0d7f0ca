/*
 * Supplies ViewPager pages for a list of BANNER records, one SimpleDraweeView per banner.
 * instantiateItem builds and adds the page and returns the view itself as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes it. A tap hands the
 * banner's link to DeepLinkingUtils.
 */
package module.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.BANNER;

/**
 * Banner pages: the banner's picture; a tap opens the banner's link.
 */
public class BannerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<BANNER> mBanners;

    public BannerAdapter(Context context, ArrayList<BANNER> banners) {
        mContext = context;
        mBanners = banners;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so comparing identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BANNER banner = mBanners.get(position);
        SimpleDraweeView image = new SimpleDraweeView(mContext);
        // The picture loads only when photo, photo.large and a non-empty url are all present.
        // Otherwise the page stays blank but still opens the link when tapped.
        if (banner.photo != null && banner.photo.large != null && banner.photo.large.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(image, banner.photo.large);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkingUtils.showDeepLinking(mContext, banner.link);
            }
        });
        // Added at full size, and the same view is returned as the key.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
