/*
 * Shows a group-buy product page inside a pull-to-refresh paging list, with a header view for the
 * product's pager and details and a footer that holds either a web view for the product's intro
 * page or an empty-state panel. After inflation, init wires the list with both views added as list
 * headers and no adapter. bindData fills both views from a PRODUCT. A pull refresh re-fetches the
 * product through ProductInfoModel, and OnHttpResponse rebinds from the model's product while
 * keeping the sold-out flag that bindData stored. Pager scroll positions are forwarded to other
 * screens through EventBus.
 */
package module.groupbuy.view;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import brarilia.model.ProductInfoModel;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

import uikit.component.XPageListView;
import uikit.component.YsnowScrollViewPageOne;
import uikit.component.YsnowWebView;
import uikit.component.view.IXListViewListener;

/**
 * Acts as its own list listener, HTTP callback and pager scroll listener, so refresh, network
 * results and pager scrolling all end in this class.
 */
public class GroupbuyGoodsDetailView extends LinearLayout implements IXListViewListener, HttpApiResponse, XPageListView.PagerScrollListener {

    /**
     * Context
     */
    private Context mContext;

    /**
     * Set only by bindData with a non-null product; while it is null, onRefresh skips the network
     * fetch.
     */
    private String mProductId;

    private ProductInfoModel mProductInfoModel;

    private XPageListView mListView;

    /**
     * 正文
     */
    private YsnowWebView mWebView;


    private View mNoDetailLayout;

    private View mFooterView;

    private GroupbuyProductDetailHeaderView mHeaderView;

    private YsnowScrollViewPageOne mScrollViewPage;

    /**
     * Kept from bindData so that a refreshed product is rebound with the same sold-out state,
     * because the response path has no flag of its own.
     */
    private boolean mIsSoldOut;

    private PRODUCT mProduct;

    public GroupbuyGoodsDetailView(Context context) {
        this(context, null);
    }

    public GroupbuyGoodsDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupbuyGoodsDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init runs here rather than in a constructor because the list view child can be found
        // only once inflation has finished.
        init();
    }

    private void init() {
        mProductInfoModel = new ProductInfoModel(mContext);


        mListView = (XPageListView) findViewById(R.id.goodsdetail_view_listview);
        // Header and footer are inflated without a parent and then attached to the list as header
        // views below.
        mHeaderView = (GroupbuyProductDetailHeaderView) inflate(mContext, R.layout.groupbuy_product_detail_header, null);
        mFooterView = inflate(mContext, R.layout.detail_pager_footer_view, null);

        mWebView = (YsnowWebView) mFooterView.findViewById(R.id.ysnowswebview);
        mNoDetailLayout = mFooterView.findViewById(R.id.no_detail);

        ImageView imageView = (ImageView) mFooterView.findViewById(R.id.no_detail_image);
        TextView detail_text = (TextView) mFooterView.findViewById(R.id.no_detail_text);
        imageView.setImageBitmap(ThemeCenter.getInstance().getGoodsDetailsEmptyIcon());
        detail_text.setTextSize(ThemeCenter.getInstance().getH2Size());
        detail_text.setTextColor(ThemeCenter.getInstance().getTextColor());

        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        mListView.addHeaderView(mHeaderView);
        // The footer layout is added as a second header, so with the null adapter the list
        // consists of just these two views.
        mListView.addHeaderView(mFooterView);
        mListView.setAdapter(null);
        mListView.setPagerScrollListener(this);

        // Links clicked inside the intro page load in this same web view instead of being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

    }

    /**
     * Only the first call has an effect: once mScrollViewPage is looked up, later heights are
     * ignored. The same height goes to both the header pager and the web view, and the method must
     * run after onFinishInflate because it uses mHeaderView and mWebView.
     */
    public void setPagerHeight(int height) {
        if (mScrollViewPage == null) {
            mScrollViewPage = (YsnowScrollViewPageOne) mHeaderView.findViewById(R.id.product_detail_header_scroll_viewpager);
            mScrollViewPage.getLayoutParams().height = height;
            mWebView.getLayoutParams().height = height;
        }


    }

    /**
     * A null product leaves the earlier id, product and sold-out flag in place and only shows the
     * empty-detail panel.
     */
    public void bindData(PRODUCT product, boolean isSoldOut) {

        if (product != null) {

            mProductId = product.id;
            mProduct = product;
            mIsSoldOut = isSoldOut;

            if (product != null) {
                mHeaderView.bindData(product, isSoldOut);

                // The web view is shown only for a non-empty intro_url; otherwise the empty panel
                // takes its place.
                if (!TextUtils.isEmpty(product.intro_url) && product.intro_url.length() > 0) {
                    mWebView.loadUrl(product.intro_url);
                    mNoDetailLayout.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    mNoDetailLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mWebView.setVisibility(View.GONE);
            mNoDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the attachment options and product count straight through to the header view.
     */
    public void setProperties(List<PRODUCT_SELECT_ATTACHMENT> attachements, int productCount) {
        mHeaderView.setProperties(attachements, productCount);
    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Starts the product request only when an id is known, then stops the refresh indicator at
     * once; the result arrives later in OnHttpResponse.
     */
    @Override
    public void onRefresh(int id) {
        if (mProductId != null) {
            mProductInfoModel.info(this, mProductId, null);
        }
        mListView.stopRefresh();
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Both indicators are stopped on every response, whatever request produced it.
        mListView.stopLoadMore();
        mListView.stopRefresh();

        // 商品详细
        if (httpApi.getClass() == EcProductGetApi.class) {

            // If the model holds no product after the request, the current display stays as it
            // was.
            if (null != mProductInfoModel.product) {
                mHeaderView.bindData(mProductInfoModel.product, mIsSoldOut);

                if (!TextUtils.isEmpty(mProductInfoModel.product.intro_url) && mProductInfoModel.product.intro_url.length() > 0) {
                    mWebView.loadUrl(mProductInfoModel.product.intro_url);
                    mNoDetailLayout.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    mNoDetailLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void scrollPager(int position) {
        // Posts the pager position as message code 10061 in arg1; subscribers elsewhere decide
        // what it means.
        Message msg = new Message();
        msg.what = 10061;
        msg.arg1 = position;
        EventBus.getDefault().post(msg);

    }


}
