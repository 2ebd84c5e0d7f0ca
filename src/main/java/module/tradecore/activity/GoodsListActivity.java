/*
 * Shows a category's products inside an ActivityProductView added as the XListView header; the
 * list adapter is null, and the header view draws the products. GoodsSort holds the chosen sort
 * key and value and calls back onClick, which restarts the header refresh. onRefresh and
 * onLoadMore then request the first or next page with that sort, category and shop. A product list
 * response rebinds all the products, turns load-more on while paged.more is 1 and shows the empty
 * text when there are none.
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

import brarilia.model.ProductListModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcProductListApi;

import module.preferential.view.ActivityProductView;
import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 商品列表: the products of a category (extra Bundle `product_category` CATEGORY with optional
 * `shop_id`, or `CATEGORY_ID`), sortable and paged.
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {

	private String mCategoryId;
	private String mShopId;
	private XListView mListView;
	private ActivityProductView mProductView;
	private TextView mEmpty;
	private ProductListModel mProductListModel;
	private GoodsSort mSort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		CATEGORY category = (CATEGORY) getIntent().getSerializableExtra("product_category");
		// The CATEGORY extra takes precedence; CATEGORY_ID is read only when it is absent, and
		// when both are missing mCategoryId is null.
		mCategoryId = category != null ? category.id : getIntent().getStringExtra("CATEGORY_ID");
		mShopId = getIntent().getStringExtra("shop_id");

		ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
		back.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.user_top_view_title);
		// Falls back to the generic goods list title when there is no category or it has no name.
		title.setText(category != null && category.name != null ? category.name : getString(R.string.goods_list));
		mEmpty = (TextView) findViewById(R.id.goods_list_empty);
		mListView = (XListView) findViewById(R.id.goods_list_listview);
		mProductView = (ActivityProductView) LayoutInflater.from(this).inflate(R.layout.activity_product_view, null);
		mListView.addHeaderView(mProductView);
		// The products are drawn inside the header view, so no row adapter is needed.
		mListView.setAdapter(null);
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a response reports more pages.
		mListView.setPullLoadEnable(false);
		mProductListModel = new ProductListModel(this);
		// Created before the first refresh because onRefresh reads mSort.key and mSort.value.
		mSort = new GoodsSort(findViewById(R.id.goods_sort_bar), this);
		// Starts the first load through onRefresh.
		mListView.startHeaderRefresh();
	}

	@Override
	public void onClick(View v) {
		// GoodsSort forwards each tab tap here after updating its key and value, so any view other
		// than the back arrow reloads the first page with the new sort.
		if (v.getId() == R.id.user_top_view_back) {
			finish();
		} else {
			// a sort key was chosen
			mListView.startHeaderRefresh();
		}
	}

	@Override
	public void onRefresh(int id) {
		mProductListModel.getSortProducts(this, mSort.key, mSort.value, mCategoryId, mShopId, null, null);
	}

	@Override
	public void onLoadMore(int id) {
		mProductListModel.getSortProductsNext(this, mSort.key, mSort.value, mCategoryId, mShopId, null, null);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Checks the exact class; any other response only stops the indicators.
		if (api.getClass() == EcProductListApi.class) {
			mProductView.bindData(mProductListModel.products);
			// Reads the more flag from the API's own paged block; a value of 1 lets the user pull
			// for the next page.
			mListView.setPullLoadEnable(((EcProductListApi) api).response.paged.more == 1);
			mEmpty.setVisibility(mProductListModel.products.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
