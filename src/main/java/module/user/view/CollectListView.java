/*
 * Shows a user's favorited goods and favorited shops in two pull-to-refresh lists under a two-tab
 * bar, with a no-network panel and an empty-state header for each list. A tab switch, bindData,
 * the reload button or a bus event starts a header refresh. The list then calls back onRefresh or
 * onLoadMore with its listener id, which asks the matching favorites model for a page. The model
 * answers through OnHttpResponse, which fills or updates that list's adapter and shows or hides
 * its empty header. The selected tab in mIsGoods is shared state read by onRefresh, the reload
 * button and the 10050 event; init must run, through onFinishInflate, before any other method.
 */
package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity.MainActivity;
import module.tradecore.adapter.CollectGoodsAdapter;
import module.tradecore.adapter.CollectShopsAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductFavoritedModel;
import brarilia.model.ShopFavoritedModel;
import brarilia.protocol.EcProductLikedListApi;
import brarilia.protocol.EcShopWatchingListApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * One object serves as the refresh listener for both lists, the response sink for both models and
 * the click handler for every button.
 */
public class CollectListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {
	/**
	 * 店铺收藏
	 */

	private ShopFavoritedModel mShopFavoritedModel;
	/**
	 * 店铺列表
	 */
	private XListView mListViewShops;
	/**
	 * 店铺列表适配器
	 */
	private CollectShopsAdapter mShopsAdapter = null;

	/**
	 * 商品列表适配器
	 */
	private CollectGoodsAdapter mGoodsAdapter = null;

	/**
	 * 商品收藏
	 */
	private ProductFavoritedModel mProductFavoritedModel;
	/**
	 * List of favorited goods; its pulls and load-mores reach onRefresh and onLoadMore with id 1.
	 */
	private XListView mListViewGoods;

	/**
	 * The selected tab (goods when true). The goods list listens with id 1 and the shop list with
	 * id 2, and onRefresh and onLoadMore route by that id.
	 */
	private boolean mIsGoods = true;
	/**
	 * 收藏种类(商品和店铺)
	 */
	private int favorite_type;

	/**
	 * 无网络时的view
	 */
	private View mNonetLayout;

	/**
	 * 收藏内容布局
	 */
	private View mCollectLayout;
	/**
	 * 无收藏时
	 */
	private View mNoLayout;
	/**
	 * Header inflated in init and added to the goods list; mNoLayout, mGoshopping, mEmptyTips and
	 * mEmptyImg are all found inside it.
	 */
	private View mHeaderView;
	/**
	 * 无收藏时的去逛逛按钮
	 */
	private TextView mGoshopping;

	/**
	 * 无收藏时的提示语
	 */
	private TextView mEmptyTips;
	/**
	 * 无收藏时的提示图片
	 */
	private ImageView mEmptyImg;
	/**
	 * The shop list's own empty state, in a second header like the goods one.
	 */
	private View mShopsNoLayout;
	/**
	 * Tip text and image of the shop list's empty header, set again by onRefresh and the 10050
	 * event each time the shop tab reloads.
	 */
	private TextView mShopsEmptyTips;
	private ImageView mShopsEmptyImg;

	/**
	 * Holds both tab labels; it is shown only when AppDataCenter reports B2B2C enabled and is
	 * hidden otherwise.
	 */
	private LinearLayout mType_tab;

	/**
	 * Tab labels: setTab gives the selected one the primary color and the other the plain text
	 * color.
	 */
	private TextView mTabone, mTabtwo;
	/**
	 * Underlines under the tabs; the unselected one is made INVISIBLE rather than GONE, so the bar
	 * keeps its height.
	 */
	private View mOneline, mTwoline;
	/**
	 * Context from the constructor, used for resources, network checks and starting MainActivity;
	 * the go-shopping click casts it to Activity, so it must be one.
	 */
	private Context mContext;
	private TextView mReload;

	public CollectListView(Context context) {
		super(context);
		this.mContext = context;
	}

	public CollectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public CollectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In a layout editor preview init is skipped, so every view field stays null there.
		if (isInEditMode()) {
			return;
		}

		init();

	}

	/**
	 * Type 2 selects the goods tab and type 1 the shop tab through setTab, which starts another
	 * header refresh on the chosen list; for example bindData(1) while online refreshes both
	 * lists, then the shop list once more. Any other type leaves the tab as it is, and setTab runs
	 * whether or not the network check passed.
	 */
	public void bindData(int type) {
		favorite_type = type;
		if (NetUtil.checkNet(mContext)) {
			mCollectLayout.setVisibility(View.VISIBLE);
			mNonetLayout.setVisibility(View.GONE);
			mListViewGoods.startHeaderRefresh();
			if (type == 2) {
				mListViewShops.setVisibility(View.GONE);
			}else{
				mListViewShops.startHeaderRefresh();
			}
			
		} else {
			// Offline, the whole content area is swapped for the no-network panel.
			mCollectLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
		if (type==2) {
			setTab(1);
		}else if (type==1) {
			setTab(2);
		}
	}

	/**
	 * Creates the two models first because every later callback reads them, then finds the views,
	 * builds both empty headers, applies theme sizes and colors and wires the lists.
	 */
	private void init() {
		mShopFavoritedModel = new ShopFavoritedModel(mContext);
		mProductFavoritedModel = new ProductFavoritedModel(mContext);
		mType_tab = (LinearLayout) this
				.findViewById(R.id.collectlist_view_tab);
		mTabone = (TextView) this.findViewById(R.id.oneTab);
		mTabtwo = (TextView) this.findViewById(R.id.twoTab);
		mOneline = this.findViewById(R.id.oneLine);
		mTwoline = this.findViewById(R.id.twoLine);
		mCollectLayout = this.findViewById(R.id.workcollect_layout);
		mNonetLayout = this.findViewById(R.id.no_network);
		mReload = (TextView) this.findViewById(R.id.not_network_reload);
		mListViewGoods = (XListView) this
				.findViewById(R.id.listView_collects_goods);
		mListViewShops = (XListView) this
				.findViewById(R.id.listView_collects_shops);
		// Each list gets its own empty-state header: a view can sit in one list only, and each
		// list's reply sets its own empty state. This one is the goods list's.
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.no_collects_layout, null);
		mNoLayout = mHeaderView.findViewById(R.id.no_collects);

		// 去逛逛按钮
		mGoshopping = (TextView) mHeaderView.findViewById(R.id.go_shopping);

		mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_collects_tips);
		mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_collects_img);
		View shopsHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.no_collects_layout, null);
		mShopsNoLayout = shopsHeaderView.findViewById(R.id.no_collects);
		mShopsEmptyTips = (TextView) shopsHeaderView.findViewById(R.id.no_collects_tips);
		mShopsEmptyImg = (ImageView) shopsHeaderView.findViewById(R.id.no_collects_img);
		TextView shopsGoshopping = (TextView) shopsHeaderView.findViewById(R.id.go_shopping);

		// 主调色
		int primaryColor = ThemeCenter.getInstance().getPrimaryColor();

		// 边框绘制
		GradientDrawable gradientDrawable_main = new GradientDrawable();
		// 设置背景颜色
		gradientDrawable_main.setColor(primaryColor);
		// 设置圆角大小
		gradientDrawable_main.setCornerRadius(8);

		// One GradientDrawable object becomes the background of mReload and both go-shopping
		// buttons, so a change to it shows on all three.
		mReload.setBackground(gradientDrawable_main);

		mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
		mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mGoshopping.setBackground(gradientDrawable_main);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance()
				.getFavoriteEmptyIcon());
		mGoshopping.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		shopsGoshopping.setBackground(gradientDrawable_main);
		shopsGoshopping.setTextSize(ThemeCenter.getInstance().getH2Size());
		mShopsEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mShopsEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		if (AppDataCenter.getInstance().isB2B2CEnable()) {
			mType_tab.setVisibility(View.VISIBLE);
		} else {
			mType_tab.setVisibility(View.GONE);
		}

		// Both empty headers start hidden; only OnHttpResponse shows one, and only after its list
		// comes back empty.
		mNoLayout.setVisibility(View.GONE);
		mShopsNoLayout.setVisibility(View.GONE);
		mTabone.setOnClickListener(this);
		mTabtwo.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mGoshopping.setOnClickListener(this);
		// Both go-shopping buttons carry the id go_shopping, so onClick handles them in one case.
		shopsGoshopping.setOnClickListener(this);

		// Pull-to-refresh is on from the start; load-more is switched on only by OnHttpResponse
		// when the model reports more == 1.
		mListViewGoods.setPullRefreshEnable(true);
		// The header is added before any adapter is set, and setAdapter(null) keeps the list empty
		// until the first reply creates the real adapter.
		mListViewGoods.addHeaderView(mHeaderView);
		mListViewGoods.setXListViewListener(this, 1);
		mListViewGoods.setAdapter(null);

		mListViewShops.setPullRefreshEnable(true);
		mListViewShops.addHeaderView(shopsHeaderView);
		mListViewShops.setXListViewListener(this, 2);
		mListViewShops.setAdapter(null);
	}

	/**
	 * Dispatches on the exact runtime class of the finished call, so a subclass of either API
	 * class matches neither branch.
	 */
	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		if (httpApi.getClass() == EcShopWatchingListApi.class) {
			mListViewShops.stopRefresh();
			mListViewShops.stopLoadMore();
			// The first reply builds the adapter over the model's list; later replies point the
			// adapter at the model's current list and redraw, so a refresh and a load-more both
			// show whatever the model now holds.
			if (mShopsAdapter == null) {
				mShopsAdapter = new CollectShopsAdapter(mContext,
						mShopFavoritedModel.shops);
				mListViewShops.setAdapter(mShopsAdapter);
			} else {
				mShopsAdapter.list = mShopFavoritedModel.shops;
				mShopsAdapter.notifyDataSetChanged();
			}
			// An empty result hides load-more and shows this list's empty header; otherwise more
			// == 1 turns load-more on and any other value, such as 0 on the last page, turns it
			// off.
			if (mShopFavoritedModel.shops.size() == 0) {
				mListViewShops.loadMoreHide();
				mShopsNoLayout.setVisibility(View.VISIBLE);
			} else {
				mShopsNoLayout.setVisibility(View.GONE);
				if (mShopFavoritedModel.more == 1) {
					mListViewShops.setPullLoadEnable(true);
				} else {
					mListViewShops.setPullLoadEnable(false);
				}
			}
		} else if (httpApi.getClass() == EcProductLikedListApi.class) {
			mListViewGoods.stopRefresh();
			mListViewGoods.stopLoadMore();
			if (mGoodsAdapter == null) {
				mGoodsAdapter = new CollectGoodsAdapter(mContext,
						mProductFavoritedModel.products);
				mListViewGoods.setAdapter(mGoodsAdapter);
			} else {
				mGoodsAdapter.list = mProductFavoritedModel.products;
				mGoodsAdapter.notifyDataSetChanged();
			}
			if (mProductFavoritedModel.products.size() == 0) {
				mNoLayout.setVisibility(View.VISIBLE);
				mListViewGoods.loadMoreHide();
			} else {
				mNoLayout.setVisibility(View.GONE);
				if (mProductFavoritedModel.more == 1) {
					mListViewGoods.setPullLoadEnable(true);
				} else {
					mListViewGoods.setPullLoadEnable(false);
				}
			}
		}
	}

	/**
	 * Runs when a list starts a header refresh. The empty-state text and image and the choice of
	 * visible list follow the selected tab in mIsGoods, while the request follows id: 1 asks for
	 * goods and any other value asks for shops. The empty header stays hidden until the reply
	 * decides.
	 */
	@Override
	public void onRefresh(int id) {
		if (mIsGoods) {
			mEmptyTips.setText(mContext.getResources().getString(
					R.string.no_product_collection));
			mEmptyImg.setImageBitmap(ThemeCenter.getInstance()
					.getFavoriteEmptyIcon());
			mNoLayout.setVisibility(View.GONE);
			mListViewGoods.setVisibility(View.VISIBLE);
			mListViewShops.setVisibility(View.GONE);
		} else {
			mShopsEmptyTips.setText(mContext.getResources().getString(
					R.string.no_shop_collection));
			mShopsEmptyImg.setImageBitmap(ThemeCenter.getInstance()
					.getShopEmptyIcon());
			mShopsNoLayout.setVisibility(View.GONE);
			mListViewGoods.setVisibility(View.GONE);
			mListViewShops.setVisibility(View.VISIBLE);
		}
		if (id == 1) mProductFavoritedModel.getGoodsFav(this); else mShopFavoritedModel.getShopFav(this);
	}

	/**
	 * Asks the matching model for its next page; the reply returns through OnHttpResponse just as
	 * a refresh does.
	 */
	@Override
	public void onLoadMore(int id) {
		if (id == 1) {
			mProductFavoritedModel.getGoodsFavMore(this);
		} else {
			mShopFavoritedModel.getShopFavMore(this);
		}
	}

	/**
	 * 设置选项卡
	 * 
	 * @param tab 1 商品, 2 店铺
	 */
	public void setTab(int tab) {
		// Only 1 and 2 do anything; the header refresh started here calls onRefresh, which
		// switches which list is visible.
		if (tab == 1) {
			mIsGoods = true;
			mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
			mOneline.setVisibility(View.VISIBLE);
			mTwoline.setVisibility(View.INVISIBLE);
			mListViewGoods.startHeaderRefresh();
		} else if (tab == 2) {
			mIsGoods = false;
			mTabone.setTextColor(ThemeCenter.getInstance().getTextColor());
			mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			mOneline.setVisibility(View.INVISIBLE);
			mTwoline.setVisibility(View.VISIBLE);
			mListViewShops.startHeaderRefresh();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each tab click first logs an analytics event through LeancloudUtil, then selects that
		// tab.
		case R.id.oneTab:// 商品
			LeancloudUtil.onEvent(mContext, "/favorite/list", "click/product");
			setTab(1);
			break;
		case R.id.twoTab:// 店铺收藏
			LeancloudUtil.onEvent(mContext, "/favorite/list", "click/shop");
			setTab(2);
			break;
		case R.id.not_network_reload:
			// Reload checks the network again; if it is up, it refreshes the list of the currently
			// selected tab, otherwise it shows a toast and keeps the no-network panel.
			if (NetUtil.checkNet(mContext)) {
				mCollectLayout.setVisibility(View.VISIBLE);
				mNonetLayout.setVisibility(View.GONE);
				if (mIsGoods) {
					mListViewGoods.startHeaderRefresh();
				} else {
					mListViewShops.startHeaderRefresh();
				}
			} else {
				ToastUtil.toastShow(mContext, R.string.netword_error);
				mCollectLayout.setVisibility(View.GONE);
				mNonetLayout.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.go_shopping:
			// 通知其他页面后回到首页
			Message clear = new Message();
			clear.what = 10032;
			EventBus.getDefault().post(clear);

			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity
			// instead of stacking a new one on top.
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		}
	}

	/**
	 * Bus subscriber, delivered to only between registerEventBus and unregisterEventBus; every
	 * event is cast to Message without a check, and codes other than the three below are ignored.
	 */
	public void onEvent(Object event) {

		Message message = (Message) event;

		// 10023: 刷新商品收藏, 10024: 刷新店铺收藏, 10050: 重新加载当前列表
		if (message.what == 10023) {
			mListViewGoods.startHeaderRefresh();

		} else if (message.what == 10024) {
			mListViewShops.startHeaderRefresh();
		} else if (message.what == 10050) {
			if (mIsGoods) {
				mEmptyTips.setText(mContext.getResources().getString(
						R.string.no_product_collection));
				mEmptyImg.setImageBitmap(ThemeCenter.getInstance()
						.getFavoriteEmptyIcon());
				mNoLayout.setVisibility(View.GONE);
				mListViewGoods.setVisibility(View.VISIBLE);
				mListViewShops.setVisibility(View.GONE);
				mProductFavoritedModel.getGoodsFav(this);
			} else {
				mShopsEmptyTips.setText(mContext.getResources().getString(
						R.string.no_shop_collection));
				// Unlike onRefresh, which takes the theme's shop icon, this path takes the
				// shops_empty drawable.
				mShopsEmptyImg.setImageResource(R.drawable.shops_empty);
				mShopsNoLayout.setVisibility(View.GONE);
				mListViewGoods.setVisibility(View.GONE);
				mListViewShops.setVisibility(View.VISIBLE);
				mShopFavoritedModel.getShopFav(this);
			}
		}
	}

	/**
	 * Guarded so that a second call does not register the view twice; pair each call with
	 * unregisterEventBus.
	 */
	public void registerEventBus() {
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Does nothing when the view is not registered.
	 */
	public void unregisterEventBus() {
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}
