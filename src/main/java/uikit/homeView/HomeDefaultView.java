/*
 * On its first call, bindData inflates the layout and builds the three models; on every call it
 * then shows the cached data and sends three requests with this view as the listener.
 * OnHttpResponse picks which part to refresh by the exact class of the api that answered, reading
 * the model fields that request filled. The product lists feed both the card and the brand row,
 * which is derived from them rather than fetched.
 */
package uikit.homeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import appcore.model.AppDataCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import module.home.adapter.ProductCategoryHomeAdapter;
import module.home.view.BrandRecommendHomeView;
import module.home.view.CardDefaultView;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.model.BannerModel;
import brarilia.model.HomeProductListModel;
import brarilia.model.ProductCategoryModel;
import brarilia.protocol.BRAND;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcBannerListApi;
import brarilia.protocol.EcCategoryListApi;
import brarilia.protocol.EcCategoryListResponse;
import brarilia.protocol.EcHomeProductListApi;
import brarilia.protocol.EcHomeProductListResponse;
import brarilia.protocol.PRODUCT;

/**
 * The home tab's content (cardsystem_view in layout index): the default card (banners, user items,
 * hot/new/good products), the categories and the brands of the shown products. The cached home
 * data and categories show first; the server's replies replace them.
 */
public class HomeDefaultView extends LinearLayout implements HttpApiResponse {
    private CardDefaultView mCardView;
    private NoScrollGridView mCategoryGrid;
    private BrandRecommendHomeView mBrandView;
    private HomeProductListModel mHomeProductListModel;
    private BannerModel mBannerModel;
    private ProductCategoryModel mProductCategoryModel;

    public HomeDefaultView(Context context) {
        super(context);
    }

    public HomeDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData() {
        // mCardView also serves as the already-inflated flag, so a repeat bindData reloads the
        // data without inflating the layout again.
        if (mCardView == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.home_default_view, this, true);
            mCardView = (CardDefaultView) findViewById(R.id.home_card_view);
            mCategoryGrid = (NoScrollGridView) findViewById(R.id.home_category_gridview);
            mBrandView = (BrandRecommendHomeView) findViewById(R.id.home_brand_view);
            mHomeProductListModel = new HomeProductListModel(getContext());
            mBannerModel = new BannerModel(getContext());
            mProductCategoryModel = new ProductCategoryModel(getContext());
        }
        // The cache is shown before the requests go out, so the screen has content while they run;
        // each reply then overwrites its part.
        readCache();
        mHomeProductListModel.getHomeProductList(this);
        mBannerModel.getBanners(this);
        mProductCategoryModel.getMainGoods(this, null, null);
    }

    /** Shows the home products and categories of the last successful replies, if any. */
    private void readCache() {
        // A single try covers both caches, so bad JSON in the product cache also skips the
        // category cache.
        try {
            String data = AppDataCenter.getInstance().getDefaultData();
            if (data != null) {
                EcHomeProductListResponse response = new EcHomeProductListResponse();
                response.fromJson(new JSONObject(data));
                showProducts(response.hot_products, response.recently_products, response.good_products);
            }
            String category = AppDataCenter.getInstance().getProductCategory();
            if (category != null) {
                EcCategoryListResponse response = new EcCategoryListResponse();
                response.fromJson(new JSONObject(category));
                showCategories(response.categories);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showProducts(ArrayList<PRODUCT> hot, ArrayList<PRODUCT> recent, ArrayList<PRODUCT> good) {
        mCardView.setHomeProduct(hot, recent, good);
        // The brands of the shown products, each once, in order of appearance.
        LinkedHashMap<String, BRAND> brands = new LinkedHashMap<String, BRAND>();
        // Walks the hot, recent and good lists in that order; each list must be non-null.
        for (ArrayList<PRODUCT> list : new ArrayList[]{hot, recent, good}) {
            for (PRODUCT product : list) {
                // Products with no brand or no brand id are skipped, and each brand keeps the
                // place of its first product: brands A, B in hot and B, C in recent give A, B, C.
                if (product.brand != null && product.brand.id != null && !brands.containsKey(product.brand.id)) {
                    brands.put(product.brand.id, product.brand);
                }
            }
        }
        mBrandView.bindData(new ArrayList<BRAND>(brands.values()));
    }

    private void showCategories(ArrayList<CATEGORY> categories) {
        // The grid is hidden when there are no categories; the adapter is set either way.
        mCategoryGrid.setVisibility(categories.size() > 0 ? View.VISIBLE : View.GONE);
        mCategoryGrid.setAdapter(new ProductCategoryHomeAdapter(getContext(), categories));
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Matches the exact class, not instanceof, so a subclass of one of these apis falls
        // through all three branches.
        if (api.getClass() == EcHomeProductListApi.class) {
            showProducts(mHomeProductListModel.hotProducts, mHomeProductListModel.newProducts, mHomeProductListModel.goodProducts);
        } else if (api.getClass() == EcBannerListApi.class) {
            mCardView.setbannerData(mBannerModel.banners);
        } else if (api.getClass() == EcCategoryListApi.class) {
            showCategories(mProductCategoryModel.mainCategories);
        }
    }
}
