/*
 * Adapts the caller's list of favourite products. Each row shows a name and price, a tap opens the
 * goods detail by product id, and the cancel control sends an unfavourite request with this
 * adapter as its response target. A reply only posts event 10023; this adapter never removes the
 * row itself.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.activity.GoodsDetailActivity;

import brarilia.model.ProductFavModel;
import brarilia.protocol.EcProductUnlikeApi;
import brarilia.protocol.PRODUCT;

import uikit.component.MyProgressDialog;

/**
 * Favourite goods: a row opens the product; "cancel" unfavours it, then event 10023 reloads the
 * list.
 */
public class CollectGoodsAdapter extends BaseAdapter implements HttpApiResponse {
	private Context mContext;
	/**
	 * The caller's list object, held by reference, so changes the caller makes show after
	 * notifyDataSetChanged.
	 */
	public ArrayList<PRODUCT> list;
	private ProductFavModel mProductFavModel;

	public CollectGoodsAdapter(Context context, ArrayList<PRODUCT> list) {
		mContext = context;
		this.list = list;
		mProductFavModel = new ProductFavModel(context);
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
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.collect_goods_item, null);
		}
		// Captured on each bind so the listeners act on the product now shown, since recycled rows
		// get new listeners every time.
		final PRODUCT product = list.get(position);
		((TextView) convertView.findViewById(R.id.collect_goods_name)).setText(product.name);
		((TextView) convertView.findViewById(R.id.collect_goods_price)).setText(
				mContext.getString(R.string.RMB_one) + product.current_price);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsDetailActivity.class);
				intent.putExtra("product_id", product.id);
				mContext.startActivity(intent);
			}
		});
		convertView.findViewById(R.id.collect_goods_unfav).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap creates its own progress dialog for the request.
				mProductFavModel.unfav(CollectGoodsAdapter.this, product.id, new MyProgressDialog(mContext).mDialog);
			}
		});
		return convertView;
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcProductUnlikeApi.class) {
			Message msg = new Message();
			msg.what = 10023;
			EventBus.getDefault().post(msg);
		}
	}
}
