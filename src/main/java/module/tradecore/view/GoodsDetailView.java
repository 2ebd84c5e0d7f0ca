/*
 * Shows one product as a pull-to-refresh list whose only rows are two header views: a product
 * header and a footer that holds either the intro web page or a themed placeholder. bindData
 * stores the product id and sold-out flag. A pull refresh then refetches the product through
 * ProductInfoModel, with this view as the callback. OnHttpResponse rebinds the header and footer
 * from the fetched product, reusing the stored flag. Page scrolls reported by the list are
 * forwarded on the EventBus as a Message carrying the position. init runs after inflation, so
 * setPagerHeight and bindData must only be called after that.
 */
package module.tradecore.view;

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

public class GoodsDetailView  extends LinearLayout implements IXListViewListener, HttpApiResponse,XPageListView.PagerScrollListener{
	
	private Context mContext;
	private XPageListView mListView;	
	private ProductDetailHeaderView mHeaderView;
	private View mFooterView;
	private View mNoDetailLayout;
	private YsnowWebView mWebView;
	private PRODUCT mProduct;
	private YsnowScrollViewPageOne mScrollViewPage;
	private ProductInfoModel mProductInfoModel;
	private String mProductId;
	private boolean mIsSoldOut;
	
	public GoodsDetailView(Context context) {
		this(context, null);
	}
	
	public GoodsDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GoodsDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views only exist once inflation has finished, so the lookups in init cannot
		// run in the constructor.
		init();
	}
	
	private void init() {
		mProductInfoModel = new ProductInfoModel(mContext);
		mListView = (XPageListView)findViewById(R.id.goodsdetail_view_listview);
		// The header and footer are inflated without a parent and attached to the list as header
		// rows below.
		mHeaderView = (ProductDetailHeaderView)View.inflate(mContext, R.layout.product_detail_header, null);
		mFooterView = View.inflate(mContext, R.layout.detail_pager_footer_view, null);
		mWebView = (YsnowWebView) mFooterView.findViewById(R.id.ysnowswebview);
		mNoDetailLayout = mFooterView.findViewById(R.id.no_detail);
		ImageView imageview = (ImageView) mFooterView.findViewById(R.id.no_detail_image);
		TextView textView = (TextView) mFooterView.findViewById(R.id.no_detail_text);
		imageview.setImageBitmap(ThemeCenter.getInstance().getGoodsDetailsEmptyIcon());
		textView.setTextSize(ThemeCenter.getInstance().getH2Size());
		textView.setTextColor(ThemeCenter.getInstance().getTextColor());
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(true);
		mListView.addHeaderView(mHeaderView);
		mListView.addHeaderView(mFooterView);
		// A null adapter means the list has no data rows; its whole content is the two header
		// views added above.
		mListView.setAdapter(null);
		
		mListView.setPagerScrollListener(this);
		
		mWebView.setWebViewClient(new WebViewClient(){
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Followed links load inside this web view rather than leaving it; returning true
	            // marks the URL as handled here.
	            view.loadUrl(url);
	            return true;
	        }
	    });
		if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP){
			// On API 21 and later, an https intro page will not load any http subresources.
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

	
	}
	
	public void setPagerHeight(int height){
		// Only the first call applies a height, because the pager reference is cached. Later calls
		// with a different height change nothing. The same height is given to both the header
		// pager and the web view.
		if(mScrollViewPage == null){
			mScrollViewPage = (YsnowScrollViewPageOne) mHeaderView.findViewById(R.id.product_detail_header_scroll_viewpager);
			mScrollViewPage.getLayoutParams().height = height;
			
			mWebView.getLayoutParams().height = height;
		}
	}
	
	/**
	 * The product id and the sold-out flag are kept so that a refresh can refetch and rebind the
	 * same way. A null product shows the placeholder but keeps the previous id.
	 */
	public void bindData(PRODUCT product,boolean isSoldOut){
		if(product != null){
			mProductId = product.id;
			mProduct = product;
			mIsSoldOut = isSoldOut;
			if(product != null){
				mHeaderView.bindData(product,isSoldOut);
				// A non-empty intro_url shows the web page and hides the placeholder; an empty or
				// null one does the reverse.
				if(!TextUtils.isEmpty(product.intro_url)&&product.intro_url.length()>0){
					mWebView.loadUrl(product.intro_url);
					mNoDetailLayout.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
				}else{
					mWebView.setVisibility(View.GONE);
					mNoDetailLayout.setVisibility(View.VISIBLE);
				}
			}
		}else{
			mWebView.setVisibility(View.GONE);
			mNoDetailLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void setProperties(List<PRODUCT_SELECT_ATTACHMENT> properties, int currentIndex){
		mHeaderView.setProperties(properties, currentIndex);
	}

	@Override
	public void onRefresh(int id) {
		// Before any non-null bindData there is no id, so a pull only stops the refresh indicator.
		if (mProductId != null)
		{
			mProductInfoModel.info(this, mProductId,null);
		}
		// The indicator is stopped at once, without waiting for the response; OnHttpResponse stops
		// it again when the fetch returns.
		mListView.stopRefresh();
	}
	
	@Override
	public void onLoadMore(int id) {
		
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		mListView.stopLoadMore();
		mListView.stopRefresh();
		// Only a product-get response with a non-null product rebinds. The response carries no
		// sold-out state, so the flag from the last bindData is reused.
		if (api.getClass() == EcProductGetApi.class && null != mProductInfoModel.product)
		{
			mHeaderView.bindData(mProductInfoModel.product,mIsSoldOut);
			if(!TextUtils.isEmpty(mProductInfoModel.product.intro_url)&&mProductInfoModel.product.intro_url.length()>0){
				mWebView.loadUrl(mProductInfoModel.product.intro_url);
				mNoDetailLayout.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}else{
				mWebView.setVisibility(View.GONE);
				mNoDetailLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void scrollPager(int position) {
		Message msg = new Message();
		// product pager scroll event
		msg.what = 10061;
		// arg1 carries the page index from the list; subscribers tell this event apart by the what
		// code.
		msg.arg1 = position;
		EventBus.getDefault().post(msg);
	}

}
