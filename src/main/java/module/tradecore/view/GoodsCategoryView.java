/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list of the
 * chosen category's children, headed by an added "all" entry. bindData stores the shop id and runs
 * init, which looks up the child views, themes them and wires adapters and click handlers. With a
 * connection it then requests categories through ProductCategoryModel; without one it shows the
 * no-network layout. OnHttpResponse and readCache fill the shared mainList and subList the same
 * way and select the first top-level category. Tapping a right-hand entry opens GoodsListActivity
 * with that category; bindData must run after inflation, since init relies on findViewById.
 */
package module.tradecore.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.activity.GoodsListActivity;
import module.tradecore.adapter.MainGoodsAdapter;
import module.tradecore.adapter.SubGoodsAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductCategoryModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcCategoryListApi;
import brarilia.protocol.EcCategoryListResponse;

import uikit.component.MyProgressDialog;

/** 商品分类界面
 * 注意：该类需要复写网络结果数据回调
 */
public class GoodsCategoryView extends LinearLayout implements HttpApiResponse, View.OnClickListener {
  private Context mContext;

  private View mWorkLayout;
  private View mNonetLayout;
  private TextView mReload;

  public MainGoodsAdapter mMainGoodsAdapter;
  public ListView mMainListView;
  private SubGoodsAdapter mSubGoodsAdapter;

  private ListView mSubListView;
  /**
   * Id of the top-level category whose children are on the right; it is set to the first entry on
   * load and on each left-hand tap, and it is given to the "all" entry when that entry is tapped.
   */
  private String selectedMainCategoryId;

  private View mListLayout;
  private View mEmptyLayout;
  private ImageView mEmptyLayout_image;
  private TextView mEmptyLayout_text;

  private MyProgressDialog mProDialog;

  private String mShopId = null;   //null表示平台分类  非null表示店铺分类
  /**
   * Both lists are created once and handed to the adapters in init; later code clears and refills
   * these same instances and then calls notifyDataSetChanged, rather than assigning new lists.
   */
  private ArrayList<CATEGORY> mainList = new ArrayList<>();
  private ArrayList<CATEGORY> subList = new ArrayList<>();

  private ProductCategoryModel mProductCategoryModel;

  public GoodsCategoryView(Context context) {
    super(context);
    mContext = context;
  }

  public GoodsCategoryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public GoodsCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

  /**
   * A null shopId selects platform categories and is also the only case that reads the cache; each
   * call re-runs init, creating new adapters, a new dialog and new listeners.
   */
  public void bindData(String shopId) {
    mShopId = shopId;
    init();
  }

  /**
   * 初始化
   */
  private void init() {

    mProDialog = new MyProgressDialog(mContext);
    mProductCategoryModel = new ProductCategoryModel(mContext);

    //正常界面内容显示
    mWorkLayout = findViewById(R.id.category_work_layout);

    //没有网络时的布局  重新加载网络
    mNonetLayout = findViewById(R.id.no_network);
    mReload = (TextView) findViewById(R.id.not_network_reload);

    //正常界面中  listview+左右列表 或者  没有分类
    mListLayout = findViewById(R.id.list_layout);
    mEmptyLayout = findViewById(R.id.no_categories);
    mEmptyLayout_image = (ImageView) findViewById(R.id.no_categories_image);
    mEmptyLayout_text = (TextView) findViewById(R.id.no_categories_text);

    mMainListView = (ListView) findViewById(R.id.category_mainlist);
    mSubListView = (ListView) findViewById(R.id.category_sublist);

    //设置控件主题
    GradientDrawable gd = new GradientDrawable();
    gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
    gd.setCornerRadius(8);
    mReload.setBackground(gd);
    mEmptyLayout_image.setImageBitmap(ThemeCenter.getInstance().getClassifyEmptyIcon());
    mEmptyLayout_text.setTextSize(ThemeCenter.getInstance().getH2Size());
    mEmptyLayout_text.setTextColor(ThemeCenter.getInstance().getTextColor());

    mReload.setOnClickListener(this);



    mMainListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    mSubListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    mMainGoodsAdapter = new MainGoodsAdapter(mContext, mainList);
    mSubGoodsAdapter = new SubGoodsAdapter(mContext, subList);

    mMainListView.setAdapter(mMainGoodsAdapter);
    mSubListView.setAdapter(mSubGoodsAdapter);

    mMainGoodsAdapter.setSelectItem(0);

    //网络请求请求获取数据
    if (NetUtil.checkNet(mContext)) {
      mNonetLayout.setVisibility(GONE);
      mWorkLayout.setVisibility(VISIBLE);
      mProductCategoryModel.getMainGoods(this, mShopId, mProDialog.mDialog);
    } else {
      mWorkLayout.setVisibility(GONE);
      mNonetLayout.setVisibility(VISIBLE);
    }

    //左侧列表点击事件--设置选中属性和加载右侧数据
    mMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //更新mMainGoodsAdapter
        mMainGoodsAdapter.setSelectItem(position);
        mMainGoodsAdapter.notifyDataSetChanged();

        //更新右侧
        CATEGORY category = mainList.get(position);
        selectedMainCategoryId = category.id;
        subList.clear();
        subList.addAll(category.categories);
        CATEGORY allCategory = new CATEGORY();
        allCategory.name = mContext.getResources().getString(R.string.all_evaluate);  //全部
        subList.add(0, allCategory);
        mSubGoodsAdapter.notifyDataSetChanged();
      }
    });

    //右侧listView条目点击事件  跳转到商品列表界面
    mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LeancloudUtil.onEvent(mContext, "/category/list", "click/category");  //分类列表页之点击分类 事件统计

        //跳转到  商品列表界面
        CATEGORY category = subList.get(position);
        Intent intent = new Intent();
        intent.setClass(mContext, GoodsListActivity.class);
        if (null != mShopId)
          intent.putExtra("shop_id", mShopId);
        Bundle bundle = new Bundle();
        // The synthetic "all" entry has no id of its own, so it takes the selected top-level id
        // before being passed on; real child entries keep their own ids.
        if (position == 0) {
          category.id = selectedMainCategoryId + "";
        }
        bundle.putSerializable("product_category", category);
        intent.putExtra("isgoods", true);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
      }
    });

    // The cache fills the lists right away, and OnHttpResponse clears and refills them from the
    // model whenever it runs.
    if (null == mShopId) {
      //有缓存先显示缓存
      readCache();
    }
  }

  @Override
  public void OnHttpResponse(HttpApi httpApi) {
    if (httpApi.getClass() == EcCategoryListApi.class) {  //得到列表分类的一级分类列表

      //左侧listView
      mainList.clear();
      mainList.addAll(mProductCategoryModel.mainCategories);

      // An empty result swaps the list layout for the no-categories layout; otherwise the first
      // category is selected and its children, after an "all" entry, fill the right list.
      if (0 == mainList.size()) {
        //如果没有数据，则显示正确的状态页面
        mEmptyLayout.setVisibility(VISIBLE);
        mListLayout.setVisibility(GONE);
      } else {
        selectedMainCategoryId = mainList.get(0).id;
        mMainGoodsAdapter.notifyDataSetChanged();
        mEmptyLayout.setVisibility(GONE);
        mListLayout.setVisibility(VISIBLE);
        //右侧listView
        subList.clear();
        subList.addAll(mainList.get(0).categories);
        CATEGORY category = new CATEGORY();
        category.name = mContext.getResources().getString(R.string.all_evaluate);   //全部
        subList.add(0, category);
        mSubGoodsAdapter.notifyDataSetChanged();
      }
    }
  }

  public void onEvent(Object event) {
    Message msg = (Message) event;
    switch (msg.what) {

      default:
        break;
    }
  }

  /**
   * The isregister check keeps a second call from registering this view twice; unregisterEventBus
   * mirrors it, so it does nothing when the view is not registered.
   */
  public void registerEventBus() {
    if (!EventBus.getDefault().isregister(this)) {//避免重复注册
      EventBus.getDefault().register(this);
    }
  }

  public void unregisterEventBus() {
    if (EventBus.getDefault().isregister(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Parses the stored category JSON with EcCategoryListResponse and applies the same layout rules
   * as OnHttpResponse. A null cache string leaves the view untouched, and a JSONException is
   * printed, keeping whatever the lists held.
   */
  private void readCache() {
    String productCategory = AppDataCenter.getInstance().getProductCategory();
    if (null != productCategory) {
      JSONObject json = null;
      try {
        json = new JSONObject(productCategory);
        EcCategoryListResponse response = new EcCategoryListResponse();
        response.fromJson(json);
        mainList.clear();
        mainList.addAll(response.categories);
        if (mainList.size() > 0) {
            selectedMainCategoryId = mainList.get(0).id;
            mMainGoodsAdapter.notifyDataSetChanged();
            mEmptyLayout.setVisibility(GONE);
            mListLayout.setVisibility(VISIBLE);
            //右侧listView
            subList.clear();
            subList.addAll(mainList.get(0).categories);
            CATEGORY category = new CATEGORY();
            category.name = mContext.getResources().getString(R.string.all_evaluate);   //全部
            subList.add(0, category);
            mSubGoodsAdapter.notifyDataSetChanged();
        } else {
            //如果没有数据，则显示正确的状态页面
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListLayout.setVisibility(View.GONE);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Reload repeats the connectivity check from init so the request can be retried after
    // reconnecting; it does not re-read the cache.
    switch (v.getId()) {
      case R.id.not_network_reload:
        //没有网络的时候的重加载界面
        if (NetUtil.checkNet(mContext)) {//有网络
          mNonetLayout.setVisibility(GONE);
          mWorkLayout.setVisibility(VISIBLE);
          mProductCategoryModel.getMainGoods(this, mShopId, mProDialog.mDialog);
        } else {//无网络
          mWorkLayout.setVisibility(GONE);
          mNonetLayout.setVisibility(VISIBLE);
        }
        break;
    }
  }
}
