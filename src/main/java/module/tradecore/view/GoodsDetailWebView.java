/*
 * Shows a product's intro page in a WebView, or a themed placeholder when there is no usable URL.
 * After inflation, init builds the WebView in code and adds it to the parent layout, then appends
 * the placeholder below it. bindData switches the visibility of the two. webViewDestory detaches
 * the web view and tears it down.
 */
package module.tradecore.view;

import android.content.Context;
import android.os.Build;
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

import brarilia.protocol.PRODUCT;

public class GoodsDetailWebView extends LinearLayout {
	public WebView mWebView;
	private Context mContext;
	private LinearLayout mParent;
	private View mNoDetailView;
	private View mNoDetailLayout;
	
	public GoodsDetailWebView(Context context) {
		this(context, null);
	}
	
	public GoodsDetailWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GoodsDetailWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	private void init() {
		mParent = (LinearLayout)findViewById(R.id.goods_detail_webview_parent);
		mNoDetailView = View.inflate(mContext, R.layout.no_details_layout, null);
		mNoDetailLayout = mNoDetailView.findViewById(R.id.no_details);
		ImageView imageview = (ImageView) mNoDetailView.findViewById(R.id.no_details_image);
		TextView textView = (TextView) mNoDetailView.findViewById(R.id.no_details_text);
		imageview.setImageBitmap(ThemeCenter.getInstance().getGoodsDetailsEmptyIcon());
		textView.setTextSize(ThemeCenter.getInstance().getH2Size());
		textView.setTextColor(ThemeCenter.getInstance().getTextColor());
		//解决页面内存泄露
		if(mWebView == null){
			// The WebView is built in code from the application context instead of from the
			// layout, so it does not keep a reference to the hosting context.
			mWebView = new WebView(mContext.getApplicationContext());
			mParent.addView(mWebView);
			mWebView.setWebViewClient(new WebViewClient(){
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            view.loadUrl(url);
		            return true;
		        }
		    });
			if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP){
		        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
	        }
		}
		mParent.addView(mNoDetailView);
	}

	public void bindData(PRODUCT product){
		if(product != null){
			// The literal text "null" counts as a missing URL. For example, a server that sends
			// intro_url "null" gets the placeholder instead of a failed page load.
			if(!TextUtils.isEmpty(product.intro_url)&&!product.intro_url.equals("null")){
				mWebView.loadUrl(product.intro_url);
				mNoDetailLayout.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}else{
				mNoDetailLayout.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
			}
		}else{
			mNoDetailLayout.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		}
	}
	/**
	 * WebView内存泄露处理
	 */
	public void webViewDestory() {
		if (mWebView != null)
		{
			// The web view is removed from the layout before it is stopped, paused, cleared of
			// child views and destroyed, in that order.
			mParent.removeView(mWebView);
			mWebView.stopLoading();
			mWebView.onPause();
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}
	
}
