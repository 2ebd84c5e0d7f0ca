/*
 * Shows a product's related goods or its accessories through one of two models, picked by the type
 * extra. Refresh and load-more call the matching model, and each reply binds that model's whole
 * product list into the header view. Load-more stays off until a reply reports more == 1.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.EcRecommendProductListApi;

import module.preferential.view.ActivityProductView;
import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * A product's related goods (extra `type` 1, with `product_id` and `shop_id`) or accessories
 * (`type` 2, with `product_id`), paged.
 */
public class RecommendGoodsActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {
	public static final int TYPE_RELATED = 1, TYPE_ACCESSORY = 2;

	private int mType;
	private String mProductId;
	private String mShopId;
	private XListView mListView;
	private ActivityProductView mProductView;
	private TextView mEmpty;
	private ProductRecommendModel mRecommendModel;
	private ProductAccessoryModel mAccessoryModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		mType = getIntent().getIntExtra("type", TYPE_RELATED);
		mProductId = getIntent().getStringExtra("product_id");
		mShopId = getIntent().getStringExtra("shop_id");

		ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
		back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.user_top_view_title)).setText(mType == TYPE_ACCESSORY ? R.string.related_collocations : R.string.related_products);
		// This screen has no sorting, so the shared layout's sort bar is hidden.
		findViewById(R.id.goods_sort_bar).setVisibility(View.GONE);
		mEmpty = (TextView) findViewById(R.id.goods_list_empty);
		mListView = (XListView) findViewById(R.id.goods_list_listview);
		// Products are drawn by this header view. The list gets no adapter of its own, so it holds
		// only the header.
		mProductView = (ActivityProductView) LayoutInflater.from(this).inflate(R.layout.activity_product_view, null);
		mListView.addHeaderView(mProductView);
		mListView.setAdapter(null);
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mRecommendModel = new ProductRecommendModel(this);
		mAccessoryModel = new ProductAccessoryModel(this);
		// The first load starts as a header refresh rather than a direct model call.
		mListView.startHeaderRefresh();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onRefresh(int id) {
		// Any type other than 2 is treated as related goods, which matches the default of the type
		// extra.
		if (mType == TYPE_ACCESSORY) {
			mAccessoryModel.accessoryList(this, mProductId);
		} else {
			mRecommendModel.recommend(this, mProductId, mShopId, false);
		}
	}

	@Override
	public void onLoadMore(int id) {
		if (mType == TYPE_ACCESSORY) {
			mAccessoryModel.accessoryListMore(this, mProductId);
		} else {
			mRecommendModel.recommendMore(this, mProductId, mShopId);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Both indicators stop on every reply, whichever request it answers.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (api.getClass() == EcRecommendProductListApi.class) {
			mProductView.bindData(mRecommendModel.products);
			// For example, more 0 turns load-more off, so no request is made past the last page.
			mListView.setPullLoadEnable(mRecommendModel.more == 1);
			// The empty text shows only when the model holds no products at all after the reply.
			mEmpty.setVisibility(mRecommendModel.products.size() == 0 ? View.VISIBLE : View.GONE);
		} else if (api.getClass() == EcProductAccessoryListApi.class) {
			mProductView.bindData(mAccessoryModel.products);
			mListView.setPullLoadEnable(mAccessoryModel.more == 1);
			mEmpty.setVisibility(mAccessoryModel.products.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
