/*
 * Shows a group-buy product as a three-page pager (product view, web detail, comments), with a tab
 * header, a cart badge and buy, add-to-cart and share buttons. onCreateView registers the fragment
 * on the event bus and calls init, which wires and themes the views and then requests the product
 * asynchronously. The reply reaches OnHttpResponse, which stores mProduct and calls bindData to
 * build the pages. Event-bus messages from the property picker replace the selected attachments
 * and count, and can start a cart add whose reply refreshes the badge. onHeadTabSelected keeps the
 * tabs and pager in step, and onDestroy undoes the bus registration and the global login listener
 * set in init.
 */
package module.groupbuy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.utils.ConvertUtil;
import com.ixlatro.hbsc.wxapi.WXEntryActivity;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import module.groupbuy.view.GroupbuyGoodsDetailView;
import module.tradecore.TradeCore;
import module.tradecore.activity.ProductPropertiesActivity;
import module.tradecore.adapter.GoodsViewPagerAdapter;
import module.tradecore.utils.ActivityUtil;
import module.tradecore.utils.ClickUtil;
import module.tradecore.view.GoodsCommentView;
import module.tradecore.view.GoodsDetailWebView;
import module.user.activity.UserLoginActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.CartAddModel;
import brarilia.model.CartInfoModel;
import brarilia.model.ProductInfoModel;
import brarilia.protocol.EcCartAddApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * One object serves as the click handler for every header and footer view, as the HTTP callback
 * for the product, cart-info and cart-add models, and as a layout listener that runs once.
 */
public class GroupbuyGoodsDetailFragment extends Fragment implements View.OnClickListener, HttpApiResponse, View.OnLayoutChangeListener {

    private TextView mHeadTab_goodstext, mHeadTab_detailtext, mHeadTab_evaluatetext;
    private View mHeadTab_goodsindicator, mHeadTab_detailsindicator, mHeadTab_evaluaindicator;
    private ImageView mReturnImg, mCardImage, mShareImg;
    private TextView mCartCount;
    private LinearLayout mHeadTab_goods_ll, mHeadTab_detail_ll, mHeadTab_evaluate_ll;
    private TextView mAddCartText, mBuyText, mNoGoodsTip;
    private LinearLayout mCart_ll;

    private View mView;
    private MyProgressDialog mProDialog;

    private ProductInfoModel mProductInfoModel;
    private CartAddModel mCartAddModel;
    private GroupbuyGoodsDetailView mDetailView;
    private GoodsViewPagerAdapter mPagerAdapter;
    private GoodsCommentView mCommentView;
    private GoodsDetailWebView mWebView;

    private PRODUCT mProduct;

    private ViewPager mViewPager;
    private String mProduct_id;
    private ArrayList<View> mViews = new ArrayList<View>();
    /**
     * Starts at 1 and is replaced by the count in property-picker events. A bundle without "num"
     * sets it to 0.
     */
    private int mGoodsCount = 1;
    private CartInfoModel mCartInfoModel;
    /**
     * Read from event 10045's bundle and defaults to true when the key is absent. When true, that
     * event also sends a cart-add request.
     */
    private boolean is_add_cart_from_pro = true;

    private String eventName;
    private TextView mWebTitle;
    private LinearLayout mTabDetailView;
    /**
     * The picker's selected attachments. They are passed on as a Serializable extra and replaced
     * as a whole by events 10045 and 10077.
     */
    private List<PRODUCT_SELECT_ATTACHMENT> mAttachmentList = new ArrayList<>();
    private int mProduct_count;
    /**
     * True only when good_stock is exactly 0, so a negative stock counts as in stock.
     */
    private boolean isSoldOut;
    private boolean mHasBack = true;

    /**
     * Takes effect only if called before onCreateView, because init reads mHasBack once to hide
     * the return icon.
     */
    public void hasBack(boolean hasBack){
        mHasBack = hasBack;
    }

    /**
     * If this runs before onCreateView, init keeps this id instead of reading the activity's
     * "product_id" extra. For example, id "42" gives the analytics name "/product/42".
     */
    public void setProductId(String productId) {
        this.mProduct_id = productId;
        this.eventName = "/product/" + mProduct_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_groupbuy_goods_detail, null);
        // Setting even a null click listener makes the root clickable, so taps on empty areas are
        // consumed and do not reach views beneath the fragment.
        mView.setOnClickListener(null);
        // The guard stops a second registration if the view is created again, since unregistering
        // happens only in onDestroy.
        if(!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
        init();
        ActivityUtil.addActivity(getActivity());
        // Used once after the first layout to size the detail pager from the window's content
        // height (see onLayoutChange).
        mView.addOnLayoutChangeListener(this);
        return mView;
    }

    /**
     * Binds views, sets listeners and theme colours, resolves the product id, creates the three
     * models and starts the product request. The three page views are inflated here but only added
     * to the pager in bindData.
     */
    private void init() {
        mProDialog = new MyProgressDialog(getActivity(), getActivity().getResources().getString(R.string.shoping_adding));

        mTabDetailView = (LinearLayout) mView.findViewById(R.id.goods_detail_head_tab_detail_view);
        mWebTitle = (TextView) mView.findViewById(R.id.goods_detail_head_tab_web_title);

        mReturnImg = (ImageView) mView.findViewById(R.id.goods_detail_head_tab_return_img);
        mShareImg = (ImageView) mView.findViewById(R.id.goods_detail_head_tab_share_img);
        mHeadTab_goodstext = (TextView) mView.findViewById(R.id.goods_detail_head_tab_goods_text);
        mHeadTab_goodsindicator = mView.findViewById(R.id.goods_detail_head_tab_goods_indicator);
        mHeadTab_goods_ll = (LinearLayout) mView.findViewById(R.id.goods_detail_head_tab_goods_ll);
        mHeadTab_detailtext = (TextView) mView.findViewById(R.id.goods_detail_head_tab_detail_text);
        mHeadTab_detailsindicator = mView.findViewById(R.id.goods_detail_head_tab_detail_indicator);
        mHeadTab_detail_ll = (LinearLayout) mView.findViewById(R.id.goods_detail_head_tab_detail_ll);
        mHeadTab_evaluatetext = (TextView) mView.findViewById(R.id.goods_detail_head_tab_evaluate_text);
        mHeadTab_evaluaindicator = mView.findViewById(R.id.goods_detail_head_tab_evaluate_indicator);
        mHeadTab_evaluate_ll = (LinearLayout) mView.findViewById(R.id.goods_detail_head_tab_evaluate_ll);

        mCardImage = (ImageView) mView.findViewById(R.id.goods_detail_cart_image);
        mCartCount = (TextView) mView.findViewById(R.id.goods_detail_cart_count);
        mCart_ll = (LinearLayout) mView.findViewById(R.id.goods_detail_cart_ll);
        mAddCartText = (TextView) mView.findViewById(R.id.goods_detail_add_cart);
        mBuyText = (TextView) mView.findViewById(R.id.goods_detail_buy);
        mNoGoodsTip = (TextView) mView.findViewById(R.id.goods_no_tip);
        mViewPager = (ViewPager) mView.findViewById(R.id.goods_detail_view_pager);
        mDetailView = (GroupbuyGoodsDetailView) View.inflate(getActivity(), R.layout.groupbuy_goods_detail_view, null);
        mCommentView = (GoodsCommentView) View.inflate(getActivity(), R.layout.goods_comment_view, null);
        mWebView = (GoodsDetailWebView) View.inflate(getActivity(), R.layout.goods_detail_webview, null);

        if(!mHasBack){
            mReturnImg.setVisibility(View.INVISIBLE);
        }
        // The share icon is hidden only when all three share channels are disabled. If any one is
        // enabled, it shows.
        if(!AppDataCenter.getInstance().isWeChatShareEnable() && !AppDataCenter.getInstance().isWeiboShareEnable() &&
                !AppDataCenter.getInstance().isQQShareEnable()) {
            mShareImg.setVisibility(View.INVISIBLE);
        } else {
            mShareImg.setVisibility(View.VISIBLE);
        }


        mHeadTab_goods_ll.setOnClickListener(this);
        mHeadTab_detail_ll.setOnClickListener(this);
        mHeadTab_evaluate_ll.setOnClickListener(this);
        mReturnImg.setOnClickListener(this);
        mCart_ll.setOnClickListener(this);
        mAddCartText.setOnClickListener(this);
        mBuyText.setOnClickListener(this);
        mShareImg.setOnClickListener(this);

        // The fragment registers itself as the global login handler until onDestroy. The add-cart
        // button relies on this through TradeCore.userLogin.
        TradeCore.getInstance().setUserLoginListener(new TradeCore.UserLoginListener() {
            @Override
            public void userLogin() {
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
            }
        });

        mReturnImg.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mShareImg.setImageBitmap(ThemeCenter.getInstance().getShareIcon());
        mCardImage.setImageBitmap(ThemeCenter.getInstance().getCartIcon());
        mBuyText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mBuyText.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mBuyText.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mAddCartText.setTextSize(ThemeCenter.getInstance().getH2Size());
        mAddCartText.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
        mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getPrimaryLightColor());
        mHeadTab_detailsindicator.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mHeadTab_evaluaindicator.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mHeadTab_goodsindicator.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mWebTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mWebTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // An id set through setProductId wins. Otherwise it comes from the hosting activity's
        // intent, and eventName is rebuilt from whichever id is used.
        if (mProduct_id == null) {
            mProduct_id = getActivity().getIntent().getStringExtra("product_id");
        }
        eventName = "/product/"+mProduct_id;
        mProductInfoModel = new ProductInfoModel(getActivity());
        mCartInfoModel = new CartInfoModel(getActivity());
        mCartAddModel = new CartAddModel(getActivity());

        // Asynchronous. Until the EcProductGetApi reply arrives, mProduct stays null, so the buy,
        // add-cart and share clicks do nothing.
        mProductInfoModel.info(this, mProduct_id, MyProgressDialog.getProgressDialog(getActivity()));

        // The view with this id and the add-cart button are hidden, which leaves the buy button as
        // the only visible purchase action.
        mView.findViewById(R.id.goods_detail_cart).setVisibility(View.GONE);
        mAddCartText.setVisibility(View.GONE);
    }

    /**
     * Passes the height through to the detail view. onLayoutChange calls it once the window's
     * content size is known.
     */
    public void setPagerHeight(int height){
        mDetailView.setPagerHeight(height);
    }

    @Override
    public void onClick(View v) {
        // Each tab click updates the header and then the pager. Once bindData has set the page
        // listener, a page change calls onHeadTabSelected again, which is harmless because it
        // clears all tabs first.
        switch (v.getId()) {
            case R.id.goods_detail_head_tab_goods_ll:
                onHeadTabSelected(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.goods_detail_head_tab_detail_ll:
                onHeadTabSelected(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.goods_detail_head_tab_evaluate_ll:
                LeancloudUtil.onEvent(getActivity(), eventName, "click/review/all");
                onHeadTabSelected(2);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.goods_detail_head_tab_return_img:
                // Matches onKeyDown: from any page other than the first it returns to page 0, and
                // only on page 0 does it close the activity.
                if (mViewPager.getCurrentItem() != 0) {
                    onHeadTabSelected(0);
                    mViewPager.setCurrentItem(0);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.goods_detail_cart_ll:
                // A logged-out user is sent to login. A logged-in user opens the cart unless
                // ClickUtil reports a rapid repeat click.
                if(!SESSION.getInstance().getIsLogin()){
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }else if(!ClickUtil.isFastClick()){
                    TradeCore.getInstance().toShopCartActivity(getActivity());
                }
                break;
            case R.id.goods_detail_add_cart:
                LeancloudUtil.onEvent(getActivity(), eventName, "click/cart");
                // The analytics event is logged even when the product has not loaded yet, but the
                // click does nothing further in that case.
                if(mProduct != null) {
                    if(!SESSION.getInstance().getIsLogin()){
                        // Goes through the login listener that init registered with TradeCore,
                        // which opens the login screen while this fragment still holds that
                        // registration.
                        TradeCore.getInstance().userLogin();
                    }else{
                        // Opens the property picker with the product, the current selection and
                        // count. Its result comes back as event 10045 or 10077 in onEvent.
                        Intent intent = new Intent(getActivity(), ProductPropertiesActivity.class);
                        intent.putExtra("product", mProduct);
                        intent.putExtra("button_type", 2);
                        intent.putExtra("product_property", (Serializable)mAttachmentList);
                        intent.putExtra("product_count", mGoodsCount);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                }
                break;
            case R.id.goods_detail_buy:
                LeancloudUtil.onEvent(getActivity(), eventName, "click/purchese");
                if(mProduct != null) {
                    if(!SESSION.getInstance().getIsLogin()){
                        startActivity(new Intent(getActivity(), UserLoginActivity.class));
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }else{
                        Intent intent = new Intent(getActivity(), ProductPropertiesActivity.class);
                        // The deposit string is parsed with a fallback of 0, so an unparsable or
                        // zero deposit shows the group-buy current price. For example, "0.00"
                        // selects formated_cur_price while "50" selects formated_deposit. The
                        // change is written into mProduct itself, so later intents carry it too.
                        if(ConvertUtil.convertToFloat(mProduct.groupbuy.deposit, 0F) == 0F ) {
                            mProduct.current_price = mProduct.groupbuy.formated_cur_price;
                        }else{
                            mProduct.current_price = mProduct.groupbuy.formated_deposit;
                        }
                        intent.putExtra("product", mProduct);
                        intent.putExtra("button_type", 3);
                        intent.putExtra("product_property", (Serializable)mAttachmentList);
                        intent.putExtra("product_count", mGoodsCount);
                        intent.putExtra("ISGROUP_BUY",true);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                }
                break;
            case R.id.goods_detail_head_tab_share_img:
                LeancloudUtil.onEvent(getActivity(), eventName, "click/share");
                // The intent is built on every click but started only when the product exists. A
                // thumbnail is added only when the product has at least one photo.
                Intent intent = new Intent(getActivity(), WXEntryActivity.class);
                if(mProduct != null) {
                    if(mProduct.photos.size() > 0 ) {
                        intent.putExtra("SHARE_IMG", mProduct.photos.get(0).thumb);
                    }
                    intent.putExtra("SHARE_TITLE", getActivity().getResources().getString(R.string.product_detail));
                    intent.putExtra("SHARE_CONTENT", mProduct.name);
                    intent.putExtra("SHARE_URL", mProduct.share_url);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Indices 0, 1 and 2 match the page order that bindData puts into mViews. Any other index
     * leaves every tab cleared. Selecting the comments tab binds the comment view again with the
     * current product each time.
     */
    private void onHeadTabSelected(int index) {
        clearHeadTabAttr();
        switch (index) {
            case 0: // 商品
                mHeadTab_goodstext.setTextSize(ThemeCenter.getInstance().getH2Size());
                mHeadTab_goodstext.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                mHeadTab_goodsindicator.setVisibility(View.VISIBLE);
                break;
            case 1: // 详情
                mHeadTab_detailtext.setTextSize(ThemeCenter.getInstance().getH2Size());
                mHeadTab_detailtext.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                mHeadTab_detailsindicator.setVisibility(View.VISIBLE);
                break;
            case 2: // 评价
                mHeadTab_evaluatetext.setTextSize(ThemeCenter.getInstance().getH2Size());
                mHeadTab_evaluatetext.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                mHeadTab_evaluaindicator.setVisibility(View.VISIBLE);
                mCommentView.bindData(mProduct);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three tabs to the small, light style and hides their indicators, so exactly one
     * tab can be highlighted afterwards.
     */
    private void clearHeadTabAttr() {
        mHeadTab_detailtext.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHeadTab_detailtext.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHeadTab_goodstext.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHeadTab_goodstext.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHeadTab_evaluatetext.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHeadTab_evaluatetext.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHeadTab_goodsindicator.setVisibility(View.GONE);
        mHeadTab_detailsindicator.setVisibility(View.GONE);
        mHeadTab_evaluaindicator.setVisibility(View.GONE);
    }

    /**
     * Receives every object posted on the bus, treats it as a Message, and branches on its what
     * code. Codes not listed here are ignored.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        // Code 10025 closes the hosting activity.
        if (message.what == 10025) {
            getActivity().finish();
        } else if (message.what == 10054) {
            onHeadTabSelected(2);
            mViewPager.setCurrentItem(2);
        } else if (message.what == 10045) {
            // The selection and count from the bundle are shown in the detail view before any cart
            // request is made.
            Bundle bundle = message.getData();
            mAttachmentList = (List<PRODUCT_SELECT_ATTACHMENT>)bundle.getSerializable("property");
            mGoodsCount = bundle.getInt("num", 0);
            is_add_cart_from_pro = bundle.getBoolean("add_cart",true);
            mDetailView.setProperties(mAttachmentList, mGoodsCount);
            if(is_add_cart_from_pro){
                // Attribute ids are collected in the order of mProduct.properties, not the order
                // of selection. For properties [color, size] and a selection [size:L, color:red],
                // the list becomes [red id, L id]. An attachment whose propertiesId matches no
                // property adds nothing.
                ArrayList<String> attr_id = new ArrayList<String>();
                for(int m=0; m< mProduct.properties.size(); m++){
                    PRODUCT_PROPERTY product_proerty = mProduct.properties.get(m);
                    for(int n=0; n<mAttachmentList.size(); n++){
                        PRODUCT_SELECT_ATTACHMENT product_select_attachment = mAttachmentList.get(n);
                        if(product_proerty.id.equals(product_select_attachment.propertiesId)){
                            attr_id.add(product_select_attachment.attribute.id);
                        }
                    }
                }
                // Uses the fragment's own progress dialog. The reply is handled in the
                // EcCartAddApi branch of OnHttpResponse.
                mCartAddModel.add(this, mProduct.id, attr_id, mGoodsCount, mProDialog.mDialog);
            }
        } else if(message.what == 10077){
            Bundle bundle = message.getData();
            mAttachmentList = (List<PRODUCT_SELECT_ATTACHMENT>)bundle.getSerializable("property");
            mGoodsCount = bundle.getInt("num", 0);
            mDetailView.setProperties(mAttachmentList, mGoodsCount);
        }else if(message.what == 20007){
            LeancloudUtil.onEvent(getActivity(), eventName, (String) message.obj);
        }else if(message.what == 10061){
            int type = message.arg1;
            if(type == 1){
                mTabDetailView.setVisibility(View.VISIBLE);
                mWebTitle.setVisibility(View.GONE);
            }else if(type == 2){
                mTabDetailView.setVisibility(View.GONE);
                mWebTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Replies are told apart by exact class equality, so a subclass of these API types would
        // match no branch.
        if (httpApi.getClass() == EcCartGetApi.class) {
            // The badge value is the sum of total_amount over all cart entries. For example,
            // entries of 60 and 45 give 105, which is shown as "99+".
            int count = 0;
            for (int i = 0; i < mCartInfoModel.cart.size(); i++) {
                count = count + mCartInfoModel.cart.get(i).total_amount;
            }
            if(count > 0) {
                String old_count = mCartCount.getText().toString();
                String new_count = "" + count;
                // The scale animation plays only when the new number's text differs from the text
                // currently shown in the badge.
                if(!new_count.equals(old_count)) {
                    mCartCount.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_anim));
                }
                if(count > 99) {
                    mCartCount.setText("99+");
                }else{
                    mCartCount.setText(count + "");
                }
                mCartCount.setVisibility(View.VISIBLE);
            }else{
                mCartCount.setVisibility(View.GONE);
            }
        }else if (httpApi.getClass() == EcCartAddApi.class) {
            // After a successful add, the code shows a toast, posts message 10014 on the bus, and
            // requests cart info. That reply returns to the EcCartGetApi branch above and
            // refreshes the badge.
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.shoping_has_been_added));
            Message message = new Message();
            message.what = 10014;
            EventBus.getDefault().post(message);

            mCartInfoModel.info(this);
        } else if (httpApi.getClass() == EcProductGetApi.class) {
            // The model holds the parsed product. It may be null, and bindData handles that case
            // by disabling both buttons.
            mProduct = mProductInfoModel.product;
            bindData();
        }
    }

    private void bindData() {
        if(mProduct != null) {
            // Stock 0 disables and greys both buttons and shows the sold-out tip. Any other value
            // only hides the tip and leaves the styling from init.
            mProduct_count = mProduct.good_stock;
            if(mProduct_count == 0){
                isSoldOut = true;
            }else{
                isSoldOut = false;
            }

            if(isSoldOut){
                mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getDisabledLightColor());
                mAddCartText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
                mAddCartText.setClickable(false);
                mBuyText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
                mBuyText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
                mBuyText.setClickable(false);
                mNoGoodsTip.setVisibility(View.VISIBLE);
            }else{
                mNoGoodsTip.setVisibility(View.GONE);
            }

        }else{
            mAddCartText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
            mAddCartText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
            mAddCartText.setClickable(false);
            mBuyText.setBackgroundColor(ThemeCenter.getInstance().getDisabledColor());
            mBuyText.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
            mBuyText.setClickable(false);
            mNoGoodsTip.setVisibility(View.VISIBLE);
        }


        // Clearing first means a repeated product reply rebuilds the three pages instead of adding
        // duplicates. The add order fixes page indices 0, 1 and 2 for the tabs.
        mViews.clear();
        mDetailView.bindData(mProduct, isSoldOut);
        mViews.add(mDetailView);
        // 加载WebView
        mWebView.bindData(mProduct);
        mViews.add(mWebView);
        // 加载评论
        mCommentView.bindData(mProduct);
        mViews.add(mCommentView);

        // Resets the header to the first tab before the new adapter is installed, which also
        // starts the pager on page 0.
        onHeadTabSelected(0);

        mPagerAdapter = new GoodsViewPagerAdapter(getActivity(), mViews);
        mViewPager.setAdapter(mPagerAdapter);
        // Swiping between pages keeps the header highlight in step with the visible page.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onHeadTabSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so the badge reflects changes made on the picker, cart or
        // login screens. A logged-out user sees no badge.
        if(SESSION.getInstance().getIsLogin()) {
            mCartInfoModel.info(this);
        }else{
            mCartCount.setVisibility(View.GONE);
        }
        // Page timing starts here and ends in onPause, both under the same product event name.
        LeancloudUtil.onFragmentStart(eventName);
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd(eventName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and clears the global login listener so neither keeps a
        // reference to this fragment after it is destroyed.
        if(EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }
        // Tears down the detail web page that bindData added to the pager.
        mWebView.webViewDestory();
        // The global login handler set in init would otherwise keep this fragment.
        TradeCore.getInstance().setUserLoginListener(null);

        // Paired with ActivityUtil.addActivity in onCreateView and called with the same hosting
        // activity.
        ActivityUtil.removeAll(getActivity());
    }

    /**
     * Fragment has no key callback of its own, so this runs only when the host forwards key
     * events. It returns true for every key, so all keys are reported as handled, and back on a
     * later page does nothing while mProduct is null.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewPager.getCurrentItem() != 0) {
                if (mProduct != null) {
                    onHeadTabSelected(0);
                    mViewPager.setCurrentItem(0);
                }
            } else {
                getActivity().finish();
            }
        }

        return true;
    }

    /**
     * Fetches every installed package and looks for an exact package-name match. It returns false
     * when the list is null or has no match. It is static and reads no fragment state.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener removes itself first, so the pager height is set once from the first layout
        // pass.
        mView.removeOnLayoutChangeListener(this);
        Rect outRect = new Rect();
        // Measures the window's content area and subtracts the pixel value of 85 dp from
        // Utils.dip2px. If that call returns 255, a content area 1920 pixels high gives a pager
        // height of 1665.
        getActivity().getWindow().findViewById(android.R.id.content).getDrawingRect(outRect);
        int contentHeight = outRect.height();
        this.setPagerHeight(contentHeight - Utils.dip2px(getActivity(), 85.0F));
    }
}
