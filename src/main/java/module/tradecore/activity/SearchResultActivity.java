/*
 * Lists search results in one of two modes fixed at creation: goods, drawn by a header product
 * view with a sort bar, or shops, drawn by ShopAdapter with the bar hidden. The first load, a pull
 * and a sort choice all go through a header refresh, which reissues the search with the current
 * sort; load-more fetches the next page. Each reply rebinds the whole model list and enables
 * load-more only when the page is full.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.ProductListModel;
import brarilia.model.ShopSearchListModel;
import brarilia.protocol.EcSearchProductListApi;
import brarilia.protocol.EcShopListApi;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;

import module.preferential.view.ActivityProductView;
import module.tradecore.view.SearchBarView;
import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Search results for extra `keyword`: goods (sortable, paged) when `isgoods`, else shops.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {
	/**
	 * The assumed page length. A reply of exactly 10 items enables load-more, while 7 items turns
	 * it off.
	 */
	private static final int PAGE_SIZE = 10;

	private String mKeyword;
	private boolean mIsGoods;
	private XListView mListView;
	private ActivityProductView mProductView;
	private TextView mEmpty;
	private ProductListModel mProductListModel;
	private ShopSearchListModel mShopSearchListModel;
	private GoodsSort mSort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		mKeyword = getIntent().getStringExtra("keyword");
		// A missing isgoods extra means goods.
		mIsGoods = getIntent().getBooleanExtra("isgoods", true);

		((SearchBarView) findViewById(R.id.search_result_bar)).bindData(mKeyword, mIsGoods, true, true);
		findViewById(R.id.search_icon).setVisibility(View.GONE);
		mEmpty = (TextView) findViewById(R.id.search_result_empty);
		mListView = (XListView) findViewById(R.id.search_result_listview);
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		// This activity is the sort bar's click listener, so every sort choice lands in onClick.
		mSort = new GoodsSort(findViewById(R.id.goods_sort_bar), this);
		if (mIsGoods) {
			mProductListModel = new ProductListModel(this);
			mProductView = (ActivityProductView) LayoutInflater.from(this).inflate(R.layout.activity_product_view, null);
			mListView.addHeaderView(mProductView);
			// Goods are shown in the header view, so the list needs no adapter.
			mListView.setAdapter(null);
		} else {
			mShopSearchListModel = new ShopSearchListModel(this);
			findViewById(R.id.goods_sort_bar).setVisibility(View.GONE);
			mListView.setAdapter(new ShopAdapter());
		}
		mListView.startHeaderRefresh();
	}

	@Override
	public void onClick(View v) {
		// a sort key was chosen
		mListView.startHeaderRefresh();
	}

	@Override
	public void onRefresh(int id) {
		if (mIsGoods) {
			mProductListModel.getSortProducts(this, mSort.key, mSort.value, null, null, null, mKeyword);
		} else {
			// Shops always use the default sort key and order.
			mShopSearchListModel.getSearchShops(this, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DEFAULT.value(), null, null, mKeyword);
		}
	}

	@Override
	public void onLoadMore(int id) {
		if (mIsGoods) {
			mProductListModel.getSortProductsNext(this, mSort.key, mSort.value, null, null, null, mKeyword);
		} else {
			mShopSearchListModel.getSearchShopsMore(this, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DEFAULT.value(), null, null, mKeyword);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		int size = 0;
		if (api.getClass() == EcSearchProductListApi.class) {
			mProductView.bindData(mProductListModel.products);
			size = mProductListModel.products.size();
			// the search reply carries no paging: a full page means there may be more
			mListView.setPullLoadEnable(((EcSearchProductListApi) api).response.products.size() == PAGE_SIZE);
		} else if (api.getClass() == EcShopListApi.class) {
			((BaseAdapter) ((android.widget.HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			// The shop rows above are refreshed through the HeaderViewListAdapter that ListView
			// wraps around its adapter once it has headers or footers. The count read here drives
			// the empty text.
			size = mShopSearchListModel.shops.size();
			mListView.setPullLoadEnable(((EcShopListApi) api).response.shops.size() == PAGE_SIZE);
		}
		// A reply of any other class leaves size at 0, so the empty text shows.
		mEmpty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
	}

	/** Rows of found shops (name and description). */
	private class ShopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the model's list live, so the rows follow each reply once notifyDataSetChanged
			// runs.
			return mShopSearchListModel.shops.size();
		}

		@Override
		public Object getItem(int position) {
			return mShopSearchListModel.shops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both texts are set on every bind to keep a previous shop from
			// showing.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.shop_search_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.shop_search_item_name)).setText(mShopSearchListModel.shops.get(position).name);
			((TextView) convertView.findViewById(R.id.shop_search_item_desc)).setText(mShopSearchListModel.shops.get(position).desc);
			return convertView;
		}
	}
}
