/*
 * Default home card page: a non-scrolling list with no adapter, whose content is five stacked
 * headers: banner, user item row, and hot, new and good product sections. initView inflates these
 * and hides each section's inner container. setbannerData and setHomeProduct later show a
 * container only when its list is non-empty, and pass the data on either way. The three product
 * sections share one layout and are told apart by the type number passed to bindData.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlatro.hbsc.R;

import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import brarilia.protocol.BANNER;
import brarilia.protocol.PRODUCT;

public class CardDefaultView extends LinearLayout implements HttpApiResponse {
    private Context             mContext;
    private BannerView          mBannerView;
    private ProductRecommendHomeView mNewProductView;
    private ProductRecommendHomeView mHotProductView;
    private ProductRecommendHomeView mGoodProductView;
    private ProductSaleHomeTopView mProductSaleHomeTopView;
    private View                mProductSaleHomeChildView;
    private View                mBannerChildView;
    private View                mHotProductChildView;
    private View                mNewProductChildView;
    private View                mGoodProductChildView;
    private HomeUserItemView mItemView;

    private NoScrollListView mListView;
    /**
     * Used by initView to inflate each header without a parent.
     */
    protected LayoutInflater    mInflater       = null;

    public CardDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDefaultView(Context context) {
        this(context, null);
    }

    public CardDefaultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * An empty list hides the banner container; BannerView.bindData still runs and hides its own
     * frame as well.
     */
    public void setbannerData(ArrayList<BANNER> banners){
        if(banners.size() == 0){
            mBannerChildView.setVisibility(GONE);
        } else{
            mBannerChildView.setVisibility(VISIBLE);
        }
        mBannerView.bindData(banners);
    }

    /**
     * Each section follows the same rule: an empty list hides its container, and bindData runs
     * regardless, with type 1 for hot, 2 for new and 3 for good products.
     */
    public void setHomeProduct(ArrayList<PRODUCT> hotProducts, ArrayList<PRODUCT> newProducts, ArrayList<PRODUCT> goodProducts){
        if(hotProducts.size() == 0){
            mHotProductChildView.setVisibility(GONE);
        } else{
            mHotProductChildView.setVisibility(VISIBLE);
        }
        mHotProductView.bindData(hotProducts, 1);
        if(newProducts.size() == 0){
            mNewProductChildView.setVisibility(GONE);
        } else{
            mNewProductChildView.setVisibility(VISIBLE);
        }
        mNewProductView.bindData(newProducts, 2);
        if(goodProducts.size() == 0){
            mGoodProductChildView.setVisibility(GONE);
        } else{
            mGoodProductChildView.setVisibility(VISIBLE);
        }
        mGoodProductView.bindData(goodProducts, 3);
    }


    private void initView() {
        // The list comes from this view's own layout; every header is inflated separately and
        // added below.
        mListView = (NoScrollListView) findViewById(R.id.card_page_default_listvew);
        mBannerView = (BannerView)mInflater.inflate(R.layout.banner_view, null);
        mBannerChildView = mBannerView.findViewById(R.id.banner_view);

        mHotProductView = (ProductRecommendHomeView)mInflater.inflate(R.layout.product_recommend_home_view, null);
        mHotProductChildView = mHotProductView.findViewById(R.id.product_recommend_home_view);
        mNewProductView = (ProductRecommendHomeView)mInflater.inflate(R.layout.product_recommend_home_view, null);
        mNewProductChildView = mNewProductView.findViewById(R.id.product_recommend_home_view);
        mGoodProductView = (ProductRecommendHomeView)mInflater.inflate(R.layout.product_recommend_home_view, null);
        mGoodProductChildView = mGoodProductView.findViewById(R.id.product_recommend_home_view);
        mItemView = (HomeUserItemView) mInflater.inflate(R.layout.card_default_view_item, null);

        // The order of addHeaderView calls is the order on screen.
        mListView.addHeaderView(mBannerView);
        mListView.addHeaderView(mItemView);
        mListView.addHeaderView(mHotProductView);
        mListView.addHeaderView(mNewProductView);
        mListView.addHeaderView(mGoodProductView);
        // All sections start hidden until their data arrives.
        mBannerChildView.setVisibility(GONE);
        mHotProductChildView.setVisibility(GONE);
        mNewProductChildView.setVisibility(GONE);
        mGoodProductChildView.setVisibility(GONE);
        // A null adapter leaves only the headers to display.
        mListView.setAdapter(null);

    }

    /**
     * Hides or shows the whole list, all five sections at once.
     */
    public void setListViewIsVisible(boolean visible){
        if(visible){
            mListView.setVisibility(VISIBLE);
        } else {
            mListView.setVisibility(GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
    }
}
