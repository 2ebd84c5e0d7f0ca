/*
 * Supplies a ViewPager with ready-made CouponPageView pages in the order of the given list. Each
 * page is attached to the container on request and detached when the pager drops it.
 */
package module.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import module.user.view.CouponPageView;

/**
 * The status pages of the coupon screen, one view each, in list order.
 */
public class CouponPageAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<CouponPageView> mViews;

	public CouponPageAdapter(Context context, ArrayList<CouponPageView> views) {
		mContext = context;
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view, so an identity comparison pairs a
		// page with its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in mViews, so the pager can attach it again when the user swipes back.
		container.removeView(mViews.get(position));
	}
}
