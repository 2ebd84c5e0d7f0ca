/*
 * Pager adapter that creates a new SimpleDraweeView each time a page is needed, loads the photo's
 * large URL, or its thumb when large is null, and removes the view when the pager drops the page.
 * The view serves as its own page key, which is why isViewFromObject compares identity.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import brarilia.protocol.PHOTO;

import module.ImageLoaderUtils;

/**
 * The product's photos, one large picture per page.
 */
public class GoodsImageAdapter extends PagerAdapter {
	private Context mContext;
	public ArrayList<PHOTO> list;

	public GoodsImageAdapter(Context context, ArrayList<PHOTO> list) {
		mContext = context;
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
		SimpleDraweeView image = new SimpleDraweeView(mContext);
		PHOTO photo = list.get(position);
		ImageLoaderUtils.getInstance().setImage(image, photo.large != null ? photo.large : photo.thumb);
		// Added at full width and height, so each photo view fills its page.
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
