/*
 * Pager over views supplied by the caller in the public list, which callers may edit before
 * calling notifyDataSetChanged. Before adding a view, instantiateItem takes it out of any parent
 * it still has, because a view can have only one parent.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages that are given views (goods / detail / reviews of a product).
 */
public class GoodsViewPagerAdapter extends PagerAdapter {
	public ArrayList<View> list;

	public GoodsViewPagerAdapter(Context context, ArrayList<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = list.get(position);
		// Without this removal, addView throws IllegalStateException when the same instance is
		// still attached elsewhere, for example after it is put back into the list.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
		// so an entry replaced in list is actually shown.
		return POSITION_NONE;
	}
}
