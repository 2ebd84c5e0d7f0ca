/*
 * Pages a fixed array of drawable resource ids for a ViewPager, one center-cropped ImageView per
 * id. Each page view is its own key: instantiateItem adds it and destroyItem removes it.
 */
package module.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Guide pages: one full-screen picture per drawable id.
 */
public class LeadAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference. The page count is its length, so an empty array gives no pages.
     */
    private int[] mDrawables;

    public LeadAdapter(Context context, int[] drawables) {
        mContext = context;
        mDrawables = drawables;
    }

    @Override
    public int getCount() {
        return mDrawables.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        // CENTER_CROP fills the page and trims what overflows instead of leaving bars.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(mDrawables[position]);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
