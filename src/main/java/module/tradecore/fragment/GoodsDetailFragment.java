/*
 * Extends the group-buy detail fragment. After the parent builds the view, it inflates a
 * GoodsDetailView and shows the cart and add-to-cart controls. When the parent's product request
 * answers, the product is kept and bound into the GoodsDetailView, which then replaces page 0 of
 * the pager. Messages 10045 and 10077 update the chosen attachments and count. The buy control
 * opens ProductPropertiesActivity in buy mode with that choice, or asks for sign-in first.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import brarilia.SESSION;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

import module.groupbuy.fragment.GroupbuyGoodsDetailFragment;
import module.tradecore.TradeCore;
import module.tradecore.activity.ProductPropertiesActivity;
import module.tradecore.adapter.GoodsViewPagerAdapter;
import module.tradecore.view.GoodsDetailView;

/**
 * An ordinary product's detail: the group-buy detail with GoodsDetailView as its goods page, the
 * cart and add-to-cart shown, and "buy now" at the product's own price.
 */
public class GoodsDetailFragment extends GroupbuyGoodsDetailFragment {
	private GoodsDetailView mGoodsView;
	private PRODUCT mProduct;
	private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<>();
	/**
	 * Defaults until a selection message arrives: no attachments and a count of 1.
	 */
	private int mGoodsCount = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Not attached to a parent yet; GoodsViewPagerAdapter adds it when page 0 is instantiated.
		mGoodsView = (GoodsDetailView) View.inflate(getActivity(), R.layout.goods_detail_view, null);
		view.findViewById(R.id.goods_detail_cart).setVisibility(View.VISIBLE);
		view.findViewById(R.id.goods_detail_add_cart).setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void setPagerHeight(int height) {
		super.setPagerHeight(height);
		// Passes the same height to the goods page; mGoodsView is set in onCreateView, so this
		// relies on being called after it.
		mGoodsView.setPagerHeight(height);
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		// The parent handles every response first, then this class looks only at EcProductGetApi.
		super.OnHttpResponse(httpApi);
		if (httpApi.getClass() == EcProductGetApi.class) {
			mProduct = ((EcProductGetApi) httpApi).response.product;
			// The product counts as out of stock when it is missing or good_stock is 0; a null
			// product is passed to bindData with that flag true.
			mGoodsView.bindData(mProduct, mProduct == null || mProduct.good_stock == 0);
			// Page 0 is replaced by the goods view, and because the adapter returns POSITION_NONE,
			// notifyDataSetChanged rebuilds that page with it.
			GoodsViewPagerAdapter adapter = (GoodsViewPagerAdapter) ((ViewPager) getView().findViewById(R.id.goods_detail_view_pager)).getAdapter();
			adapter.list.set(0, mGoodsView);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onEvent(Object event) {
		super.onEvent(event);
		// Every event is cast to Message, so any other event type throws ClassCastException here.
		Message message = (Message) event;
		if (message.what == 10045 || message.what == 10077) {
			mAttachmentList = (List<PRODUCT_SELECT_ATTACHMENT>) message.getData().getSerializable("property");
			// A message without "num" sets the count to 0, not to the default 1.
			mGoodsCount = message.getData().getInt("num", 0);
			mGoodsView.setProperties(mAttachmentList, mGoodsCount);
		}
	}

	@Override
	public void onClick(View v) {
		// All other clicks go to the parent; buy does nothing until mProduct has been loaded.
		if (v.getId() != R.id.goods_detail_buy) {
			super.onClick(v);
		} else if (mProduct != null) {
			if (!SESSION.getInstance().getIsLogin()) {
				TradeCore.getInstance().userLogin();
			} else {
				Intent intent = new Intent(getActivity(), ProductPropertiesActivity.class);
				intent.putExtra("product", mProduct);
				intent.putExtra("button_type", ProductPropertiesActivity.TYPE_BUY);
				// The cast satisfies putExtra's Serializable overload; the list object held at run
				// time must really be Serializable.
				intent.putExtra("product_property", (Serializable) mAttachmentList);
				intent.putExtra("product_count", mGoodsCount);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}
		}
	}
}
