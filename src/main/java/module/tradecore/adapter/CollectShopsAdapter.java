/*
 * Backs a list of watched shops. getView writes each SHOP's name into a row and wires two clicks:
 * the row starts GoodsListActivity with the shop's id, and the cancel control asks ShopFavModel to
 * unwatch the shop, with this adapter as the callback. OnHttpResponse reacts only to an
 * EcShopUnwatchApi reply, and then only by posting a Message with what 10024 on the default
 * EventBus. The list is not changed here, so whoever owns it must reload it when that message
 * arrives.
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

import module.tradecore.activity.GoodsListActivity;

import brarilia.model.ShopFavModel;
import brarilia.protocol.EcShopUnwatchApi;
import brarilia.protocol.SHOP;

import uikit.component.MyProgressDialog;

/**
 * Watched shops: a row opens the shop's goods (shop_id); "cancel" stops watching it, then event
 * 10024 reloads the list.
 */
public class CollectShopsAdapter extends BaseAdapter implements HttpApiResponse {
	private Context mContext;
	public ArrayList<SHOP> list;
	/**
	 * Created once per adapter and shared by every row's cancel click; the replies come back to
	 * OnHttpResponse below.
	 */
	private ShopFavModel mShopFavModel;

	public CollectShopsAdapter(Context context, ArrayList<SHOP> list) {
		mContext = context;
		this.list = list;
		mShopFavModel = new ShopFavModel(context);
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
			convertView = View.inflate(mContext, R.layout.collect_shops_item, null);
		}
		// The item is final so both anonymous listeners capture this position's shop, not whatever
		// the recycled row showed before.
		final SHOP shop = list.get(position);
		((TextView) convertView.findViewById(R.id.collect_shop_name)).setText(shop.name);
		// Both listeners are set again on every bind, since a recycled row would otherwise keep
		// acting on the previous shop.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GoodsListActivity.class);
				intent.putExtra("shop_id", shop.id);
				mContext.startActivity(intent);
			}
		});
		convertView.findViewById(R.id.collect_shop_unfav).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click makes a fresh progress dialog and hands it to the model together with
				// this adapter as the response handler.
				mShopFavModel.unShopFav(CollectShopsAdapter.this, shop.id, new MyProgressDialog(mContext).mDialog);
			}
		});
		return convertView;
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// An exact class comparison, so only an EcShopUnwatchApi instance itself triggers the
		// event, not a subclass.
		if (api.getClass() == EcShopUnwatchApi.class) {
			Message msg = new Message();
			msg.what = 10024;
			EventBus.getDefault().post(msg);
		}
	}
}
