/*
 * Runs the checkout confirmation screen for either selected cart items or a single product bought
 * directly. onCreate reads the intent extras and requests the cart or product data plus the
 * address list; when the goods response arrives, getInitData builds the order lines, sums score
 * and price, and starts the price, coupon, score, cash gift and invoice requests. OnHttpResponse
 * receives every model response and picks its branch by request class. Choices made in child
 * screens come back through onActivityResult or onEvent, and most of them re-request the order
 * price with the shared consignee, shipping, cash gift, coupon, score text and mOrderProducts.
 * Submit sends either a fast-buy or a cart checkout, and the reply finishes this screen and opens
 * the paid or pay-list screen.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import module.tradecore.adapter.OrderConfirmGoodsAdapter;
import module.tradecore.adapter.PromosAdapter;
import module.tradecore.model.CartDataCenter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.CartInfoModel;
import brarilia.model.CashgiftAvailableListModel;
import brarilia.model.CheckoutCartModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.CouponAvailableListModel;
import brarilia.model.FastbuyProductPurchaseModel;
import brarilia.model.InvoiceContentListModel;
import brarilia.model.InvoiceStatusModel;
import brarilia.model.OrderPriceModel;
import brarilia.model.ProductInfoModel;
import brarilia.model.ScoreModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.COUPON;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcCartCheckoutApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcCashgiftAvailableApi;
import brarilia.protocol.EcConsigneeListApi;
import brarilia.protocol.EcCouponAvailableApi;
import brarilia.protocol.EcInvoiceContentListApi;
import brarilia.protocol.EcInvoiceStatusGetApi;
import brarilia.protocol.EcOrderPriceApi;
import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.EcProductPurchaseApi;
import brarilia.protocol.EcScoreGetApi;
import brarilia.protocol.INVOICE_CONTENT;
import brarilia.protocol.INVOICE_TYPE;
import brarilia.protocol.ORDER_PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_STOCK;
import brarilia.protocol.SHIPPING_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Acts as the click listener for the selectable rows and the submit button, and as the single
 * response callback for every model created in onCreate.
 */
public class OrderConfirmActivty extends BaseActivity implements View.OnClickListener, HttpApiResponse
{

	/**
	 * Request codes tell onActivityResult which child screen returned, so each of the five values
	 * must stay distinct.
	 */
	private static final int SHIPPING_REQUEST=0;

	private static final int ADDRESS_REQUEST=1;

	private static final int CASHGIFT_REQUEST=2;

	private static final int INVOICE_REQUEST=3;

	private static final int COUPON_REQUEST=4;

	/**
	 * 来自购物车的类型.
	 */
	public static final int TYPE_FROM_CART=1;

	/**
	 * 来自商品页的类型.
	 */
	public static final int TYPE_FROM_GOODS=2;

	/**
	 * 购物车.
	 */
	public static final String CART="cart";

	/**
	 * 附加信息.
	 */
	public static final String ATTACHMENT="attachment";

	/**
	 * 类型.
	 */
	public static final String TYPE="type";

	/**
	 * 店铺ID.
	 */
	public static final String SHOP_ID="shop_id";

	public static final String _ISGROUP_BUY = "ISGROUP_BUY";
	/**
	 * Stays false unless the intent carries the _ISGROUP_BUY extra.
	 */
	private boolean mIsGroupBuy = false;

	public static final String _EXTENSION_ID = "extension_id";
	/**
	 * Null unless the group-buy extra is present. It is forwarded to every getOrderPrice call and
	 * to fastBuy.
	 */
	private String mExtension_id = null;

	/**
	 * 是否需要发票.
	 */
	private boolean mNeedInvoice=true;

	/**
	 * 是否有发货方式.
	 */
	private boolean mHasShipping=false;

	/**
	 * mBack 返回按钮
	 */
	private ImageView mBack;

	/**
	 * mTitle 标题
	 */
	private TextView mTitle;

	/**
	 * 页面滚动view
	 */
	private ScrollView mScrollView;

	/**
	 * 商品列表
	 */
	private ListView mListView;

	/**
	 * 商品适配
	 */
	private OrderConfirmGoodsAdapter mGoodsAdapter;

	/**
	 * 商品总计
	 */
	private TextView mGoodsTotal;

	private TextView mGoodsTotal_title;

	private TextView mGoodsTotalRmb;

	/**
	 * 总计
	 */
	private TextView mTotal;

	private TextView mTotal_title;

	private TextView mTotalRmb;

	/**
	 * 优惠总计
	 */
	private TextView mDiscount;

	private TextView mDiscount_title;

	private TextView mDiscountRmb;

	/**
	 * mShippingFee 运费
	 */
	private TextView mShippingFee;

	private TextView mShippingFee_title;

	private TextView mShipping_title;

	private TextView mShippingFeeRmb;

	private TextView mGoodsDiscount_title;

	/**
	 * The mark, the currency label and the amount are hidden or shown together, based on the
	 * discount in the price response.
	 */
	private TextView mGoodsDiscountMark;

	private TextView mGoodsDiscountRmb;

	private TextView mGoodsDiscount;

	/**
	 * Hidden in onCreate when B2B2C is enabled, but each price response sets its visibility again
	 * from discount_price alone.
	 */
	private View mGoodsDiscountLayout;

	/**
	 * 订单总计
	 */
	private TextView mOrderTotal;

	private TextView mOrderTotalRmb;

	private TextView mOrderTotal_title;

	/**
	 * 提交
	 */
	private TextView mSubmit;

	/**
	 * mAddressView 地址栏
	 */
	private LinearLayout mAddressView;

	/**
	 * mNoAddressView 添加收货人信息
	 */
	private LinearLayout mNoAddressView;

	/**
	 * mShippingView 配送方式
	 */
	private LinearLayout mShippingView;

	/**
	 * mCashgiftView 现金卡
	 */
	private LinearLayout mCashgiftView;

	/**
	 * mCouponView 优惠券
	 */
	private LinearLayout mCouponView;

	/**
	 * mInvoiceView 发票
	 */
	private LinearLayout mInvoiceView;

	/**
	 * mScoreView 积分框
	 */
	private View mScoreView;

	/**
	 * 收货人姓名
	 */
	private TextView mName;

	/**
	 * 收货人电话
	 */
	private TextView mMobile;

	/**
	 * 收货人地址
	 */
	private TextView mAddress;

	/**
	 * 配送方式
	 */
	private TextView mShippingType;

	private TextView mInvoiceTitle;

	/**
	 * 发票类型
	 */
	private TextView mInvoiceType;

	private TextView mCashgiftTitle;

	/**
	 * 现金卡类型
	 */
	private TextView mCashgiftType;

	private TextView mCouponTitle;

	/**
	 * 优惠券类型
	 */
	private TextView mCouponType;

	/**
	 * Its mDialog is handed to most network calls so they can show progress. The price request
	 * fired while typing a score passes null and shows none.
	 */
	private MyProgressDialog mProDialog;

	/**
	 * Re-queried whenever the selection changes. Its response is where the totals, shipping fee,
	 * discount and promotions are redrawn.
	 */
	private OrderPriceModel mOrderPriceModel;
	
	/**
	 * Used only on the cart path; its order is read when EcCartCheckoutApi returns.
	 */
	private CheckoutCartModel mCheckModel;
	
	/**
	 * Used only when mType is TYPE_FROM_GOODS; its order is read when EcProductPurchaseApi
	 * returns.
	 */
	private FastbuyProductPurchaseModel mFastBuyModel;
	
	/**
	 * An is_provided value other than 1 in its response hides the invoice row.
	 */
	private InvoiceStatusModel mInvoiceStatusModel;
	
	private CashgiftAvailableListModel mCashgiftAvailableListModel;
	
	private CouponAvailableListModel mCouponAvailableListModel;
	
	/**
	 * Supplies the user's available score and the score rule shown in the hint.
	 */
	private ScoreModel mScoreModel;
	
	/**
	 * Requested in getInitData whatever the invoice flag; an empty content list hides the invoice
	 * row.
	 */
	private InvoiceContentListModel mInvoiceContentListModel;
	
	/**
	 * Created only on the non-cart path. Its response rebuilds the single goods entry from server
	 * data.
	 */
	private ProductInfoModel mProductInfoModel;

	/**
	 * Created only on the cart path. Its response narrows the server cart to the goods passed in.
	 */
	private CartInfoModel mCartInfoModel;
	
	/**
	 * Queried in onCreate. Its response selects the default address, or the first address if none
	 * is marked default.
	 */
	private ConsigneeListModel mConsigneeListModel;
	
	/**
	 * 购物车ids
	 */
	private ArrayList<String> mCheckoutCartIds=new ArrayList();
	/**
	 * 商品属性
	 */
	private List<PRODUCT_ATTRIBUTE> mAttachmentList=new ArrayList();

	/**
	 * Read from the TYPE extra and defaults to TYPE_FROM_CART. onCreate branches on equality with
	 * TYPE_FROM_CART, while submit branches on equality with TYPE_FROM_GOODS.
	 */
	private int mType;

	/**
	 * Set by the address list response, by an address result, or by onEvent. Submitting and
	 * opening the shipping screen both require it to be non-null.
	 */
	private CONSIGNEE mConsignee;

	/**
	 * Cleared when the address row is clicked, because ShippingActivity is opened with the address
	 * id. Submitting requires it to be non-null.
	 */
	private SHIPPING_VENDOR mShipping;

	/**
	 * 发票内容
	 */
	private INVOICE_CONTENT mInvoiceContent;

	/**
	 * 发票类型
	 */
	private INVOICE_TYPE mInvoiceTypeS;

	/**
	 * 发票抬头
	 */
	private String mInvoiceHeader;

	/**
	 * Stays null until a cash gift is chosen; a result without one sets it back to null.
	 */
	private CASHGIFT mCashgift;

	/**
	 * Null means no coupon; a coupon result without one sets it to null and shows the available
	 * count instead.
	 */
	private COUPON mCoupon;

	private TextView mMessageTitle;

	private EditText mMessageContent;

	/**
	 * The sum of product.score times amount over all goods, built in getInitData. Together with
	 * mScore it caps the score input, e.g. score 10 and amount 3 add 30.
	 */
	private int mProductScore=0;

	/**
	 * Its trimmed text is the score to spend. It is sent as a string to getOrderPrice, checkout
	 * and fastBuy, and it may be empty.
	 */
	private EditText mScoretNum;

	private TextView mScoreTotal;

	/**
	 * The user's available score. It stays 0 until EcScoreGetApi responds, so the score checks
	 * compare against 0 before then.
	 */
	private int mScore;

	/**
	 * The rule string after Utils.formatBalance, placed into the score hint text.
	 */
	private String mScoreRule;

	/**
	 * Starts as the CART extra and is replaced with server data in the cart or product response.
	 * On the goods path, onCreate reads entry 0, so the list must not be empty.
	 */
	private List<CART_GOODS> mGoodsList=new ArrayList();

	/**
	 * Created on the first price response and then reused by swapping its list and notifying.
	 */
	private PromosAdapter mPromosAdapter;

	private NoScrollListView mPromosListView;

	/**
	 * Goods id and amount pairs handed to ShippingActivity as the "product_id" extra.
	 */
	private ArrayList<SHIPPING_PRODUCT> mShippingProducts=new ArrayList();

	/**
	 * Order lines with goods id, amount and properties, passed to every getOrderPrice call.
	 */
	private ArrayList<ORDER_PRODUCT> mOrderProducts=new ArrayList();
	
	/**
	 * Filled with one id string per attribute from the ATTACHMENT extra, in order. On the cart
	 * path, entry i holds the comma-separated property ids of goods i.
	 */
	private ArrayList<String> mPropertyIds=new ArrayList();

	/**
	 * Passed to Integer.parseInt for the coupon and cash gift requests, so it must be numeric when
	 * those features are enabled.
	 */
	private String mShopId;

	/**
	 * 无地址提示信息
	 */
	private TextView mNoAddress_text;

	/**
	 * 无地址图标
	 */
	private ImageView mNoAddress_image;

	/**
	 * 添加地址回退图片
	 */
	private ImageView mAddressReturnIcon;

	/**
	 * 现金回退图片
	 */
	private ImageView mCashgiftReturnIcon;

	/**
	 * 优惠券回退图片
	 */
	private ImageView mCouponReturnIcon;

	/**
	 * 发票回退图片
	 */
	private ImageView mInvoiceReturnIcon;

	/**
	 * 快递回退图片
	 */
	private ImageView mShippingReturnIcon;

	/**
	 * 显示添加地址回退图片
	 */
	private ImageView mConfirmAddressReturnIcon;

	/**
	 * 商品总价
	 */
	private double mProduct_Total_Price;

	/**
	 * Binds the views, reads the extras and starts loading. The goods-dependent state is built
	 * only later, when the cart or product response calls getInitData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);

		//未注册时注册事件总线
		if(!EventBus.getDefault().isregister(this)){
			EventBus.getDefault().register(this);
		}

		mBack=(ImageView)this.findViewById(R.id.user_top_view_back);
		mTitle=(TextView)this.findViewById(R.id.user_top_view_title);
		mScrollView=(ScrollView)this.findViewById(R.id.order_confirm_scroll);
		mAddressView=(LinearLayout)this.findViewById(R.id.order_confirm_address_view);
		mName=(TextView)this.findViewById(R.id.order_confirm_name);
		mMobile=(TextView)this.findViewById(R.id.order_confirm_mobile);
		mAddress=(TextView)this.findViewById(R.id.order_confirm_address);

		mNoAddressView=(LinearLayout)this.findViewById(R.id.order_confirm_no_address);
		mNoAddress_image=(ImageView)this.findViewById(R.id.addres_icon);
		mNoAddress_text=(TextView)this.findViewById(R.id.address_text);
		mListView=(ListView)this.findViewById(R.id.order_confirm_goods_list);
		mShippingView=(LinearLayout)this.findViewById(R.id.order_confirm_shipping_view);
		mShipping_title=(TextView)this.findViewById(R.id.order_confirm_shipping_type_title);
		mShippingType=(TextView)this.findViewById(R.id.order_confirm_shipping_type);
		mInvoiceView=(LinearLayout)this.findViewById(R.id.order_confirm_invoice_view);
		mInvoiceTitle=(TextView)this.findViewById(R.id.order_confirm_invoice_type_title);
		mInvoiceType=(TextView)this.findViewById(R.id.order_confirm_invoice_type);

		mCashgiftView=(LinearLayout)this.findViewById(R.id.order_confirm_cashgift_view);
		mCashgiftTitle=(TextView)this.findViewById(R.id.order_confirm_cashgift_title);
		mCashgiftType=(TextView)this.findViewById(R.id.order_confirm_cahgift_type);

		mCouponView=(LinearLayout)this.findViewById(R.id.order_confirm_coupon_view);
		mCouponTitle=(TextView)this.findViewById(R.id.order_confirm_coupon_title);
		mCouponType=(TextView)this.findViewById(R.id.order_confirm_coupon_type);

		mOrderTotalRmb=(TextView)this.findViewById(R.id.order_confirm_order_total_rmb);
		mOrderTotal_title=(TextView)this.findViewById(R.id.order_confirm_order_total_title);
		mOrderTotal=(TextView)this.findViewById(R.id.order_confirm_order_total);

		mGoodsTotal_title=(TextView)this.findViewById(R.id.order_confirm_goods_total_title);
		mGoodsTotal=(TextView)this.findViewById(R.id.order_confirm_goods_total);
		mGoodsTotalRmb=(TextView)this.findViewById(R.id.order_confirm_goods_total_rmb);


		mShippingFee_title=(TextView)this.findViewById(R.id.order_confirm_shipping_fee_title);
		mShippingFee=(TextView)this.findViewById(R.id.order_confirm_shipping_fee);
		mShippingFeeRmb=(TextView)this.findViewById(R.id.order_confirm_shipping_fee_rmb);

		mPromosListView=(NoScrollListView)this.findViewById(R.id.promos_listview);

		mGoodsDiscount_title=(TextView)this.findViewById(R.id.order_confirm_goods_discount_title);
		mGoodsDiscountMark=(TextView)this.findViewById(R.id.order_confirm_goods_discount_mark);
		mGoodsDiscount=(TextView)this.findViewById(R.id.order_confirm_goods_discount);
		mGoodsDiscountRmb=(TextView)this.findViewById(R.id.order_confirm_goods_discount_rmb);
		mGoodsDiscountLayout=this.findViewById(R.id.order_confirm_goods_discount_layout);

		mTotal_title=(TextView)this.findViewById(R.id.order_confirm_total_title);
		mTotal=(TextView)this.findViewById(R.id.order_confirm_total);
		mTotalRmb=(TextView)this.findViewById(R.id.order_confirm_total_rmb);

		mDiscount_title=(TextView)this.findViewById(R.id.order_confirm_discount_title);
		mDiscount=(TextView)this.findViewById(R.id.order_confirm_discount);
		mDiscountRmb=(TextView)this.findViewById(R.id.order_confirm_discount_rmb);
		mSubmit=(TextView)this.findViewById(R.id.order_confirm_submit);

		mScoretNum=(EditText)this.findViewById(R.id.order_confirm_point_num);
		mMessageContent=(EditText)this.findViewById(R.id.order_confirm_message_content);
		mScoreTotal=(TextView)this.findViewById(R.id.order_confirm_point_total);
		mScoreView=this.findViewById(R.id.order_confirm_point_view);

		mMessageTitle=(TextView)this.findViewById(R.id.order_confirm_message_title);

		mAddressReturnIcon=(ImageView)this.findViewById(R.id.address_return_icon);

		mShippingReturnIcon=(ImageView)this.findViewById(R.id.order_confirm_shipping_return_icon);

		mCashgiftReturnIcon=(ImageView)this.findViewById(R.id.order_confirm_cashgift_return_icon);

		mCouponReturnIcon=(ImageView)this.findViewById(R.id.order_confirm_coupon_return_icon);

		mInvoiceReturnIcon=(ImageView)this.findViewById(R.id.order_confirm_invoice_return_icon);

		mConfirmAddressReturnIcon=(ImageView)this.findViewById(R.id.order_confirm_address_return_icon);
		mTitle.setText(this.getResources().getString(R.string.sure_order));


		mType=this.getIntent().getIntExtra(TYPE,TYPE_FROM_CART);


		// Without the CART extra, mGoodsList stays an empty list.
		if(this.getIntent().hasExtra(CART))
			mGoodsList=(List)this.getIntent().getSerializableExtra(CART);
		//来自购物车
		if(mType==TYPE_FROM_CART)
		{
			// The cart is fetched from the server so that prices and amounts come from current
			// data, not from the intent.
			mCartInfoModel = new CartInfoModel(this);
			mCartInfoModel.info(this);
		}

		else
		{
			// Fetches the product by the id of the first goods entry, which the product response
			// uses to rebuild the entry.
			mProductInfoModel=new ProductInfoModel(this);
			mProductInfoModel.info(this,mGoodsList.get(0).product.id, MyProgressDialog.getProgressDialog(this));
		}

		// The extension id is read only when the group-buy flag extra is present.
		if(this.getIntent().hasExtra(_ISGROUP_BUY)) {
			mIsGroupBuy = this.getIntent().getBooleanExtra(_ISGROUP_BUY, false);
			mExtension_id = getIntent().getStringExtra(_EXTENSION_ID);
		}

		if(this.getIntent().hasExtra(SHOP_ID))
			mShopId=this.getIntent().getStringExtra(SHOP_ID);


		if(this.getIntent().hasExtra(ATTACHMENT))
		{
			// Cleared before refilling so that each attribute adds exactly one id, in list order.
			mPropertyIds.clear();
			
			mAttachmentList=(List)this.getIntent().getSerializableExtra(ATTACHMENT);
			for(PRODUCT_ATTRIBUTE attr:mAttachmentList) {
				mPropertyIds.add(attr.id);
			}
		}






		// Every clickable row and the submit button are handled by the single onClick switch.
		mBack.setOnClickListener(this);
		mAddressView.setOnClickListener(this);
		mNoAddressView.setOnClickListener(this);
		mShippingView.setOnClickListener(this);
		mCashgiftView.setOnClickListener(this);
		mCouponView.setOnClickListener(this);
		mInvoiceView.setOnClickListener(this);
		mSubmit.setOnClickListener(this);

		setShowTheme();
		mProDialog=new MyProgressDialog(this);

		// The feature flags set the first visibility of each row. The invoice row can still be
		// hidden later by the invoice status or content list responses.
		if(AppDataCenter.getInstance().isInvoiceEnable())
			mInvoiceView.setVisibility(View.VISIBLE);
		else
			mInvoiceView.setVisibility(View.GONE);

		if(AppDataCenter.getInstance().isCashgiftEnable())
			mCashgiftView.setVisibility(View.VISIBLE);
		else
			mCashgiftView.setVisibility(View.GONE);

		if(AppDataCenter.getInstance().isCouponEnable())
			mCouponView.setVisibility(View.VISIBLE);
		else
			mCouponView.setVisibility(View.GONE);

		if(AppDataCenter.getInstance().isScoreEnable())
			mScoreView.setVisibility(View.VISIBLE);
		else
			mScoreView.setVisibility(View.GONE);

		if(AppDataCenter.getInstance().isB2B2CEnable())
			mGoodsDiscountLayout.setVisibility(View.GONE);
		else
			mGoodsDiscountLayout.setVisibility(View.VISIBLE);

		// Created before any response can arrive, because the response branches and the score
		// listeners call getOrderPrice on it.
		mOrderPriceModel=new OrderPriceModel(this);
		
		mConsigneeListModel=new ConsigneeListModel(this);
		// The address list is requested here, independently of the goods request, so either
		// response may arrive first.
		mConsigneeListModel.getConsigneeLists(this,mProDialog.mDialog,false);
		
		mCheckModel=new CheckoutCartModel(this);
		
		mFastBuyModel=new FastbuyProductPurchaseModel(this);
		
		mInvoiceStatusModel=new InvoiceStatusModel(this);
		
		mCashgiftAvailableListModel=new CashgiftAvailableListModel(this);
		
		mCouponAvailableListModel=new CouponAvailableListModel(this);
		
		mScoreModel=new ScoreModel(this);
		
		mInvoiceContentListModel=new InvoiceContentListModel(this);
				
		mShippingProducts.clear();

		mOrderProducts.clear();

		// mProduct_Total_Price is still 0 here, so the totals show a formatted zero until the
		// price response replaces them.
		mGoodsTotal.setText(Utils.formatBalance(""+mProduct_Total_Price));

		mOrderTotal.setText(Utils.formatBalance(""+mProduct_Total_Price));	

		mTotal.setText(Utils.formatBalance(""+mProduct_Total_Price));	

		mShippingFeeRmb.setVisibility(View.GONE);

		mShippingFee.setText(this.getResources().getString(R.string.no_shipping_fee));

		mDiscount.setText(Utils.formatBalance(this.getResources().getString(R.string.zero_order)));

		// Keeping the list unfocusable stops it from taking focus, so the scroll view stays at the
		// top.
		mListView.setFocusable(false);

		mScrollView.smoothScrollTo(0,0);

		// Clamps the typed score to the smaller of mScore and mProductScore, then re-prices the
		// order.
		mScoretNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text skips clamping, so the field can be cleared.
				if (!s.toString().equals("")) {
					int cursor = mScoretNum.getSelectionStart();
					// The watcher is removed before setText and added back afterwards; otherwise
					// the setText inside this callback would call it again.
					mScoretNum.removeTextChangedListener(this);
					// Text that is not a number or is outside the int range makes Integer.valueOf
					// throw NumberFormatException.
					int num = Integer.valueOf(s.toString());
					// 积分不能超过可用积分和商品可抵扣积分中较小者
					if (mProductScore > mScore) {
						if (num > mScore) {
							num = mScore;
							ToastUtil.toastShow(OrderConfirmActivty.this,getResources().getString(R.string.short_of_score));
						}
					} else {
						if (num > mProductScore) {
							num = mProductScore;
							ToastUtil.toastShow(OrderConfirmActivty.this,getResources().getString(R.string.short_of_score));
						}
					}
					mScoretNum.setText("" + num);

					// The old cursor position is kept but capped at the new length, e.g. cursor 4
					// after "4000" is clamped to "300" becomes position 3.
					if (cursor > mScoretNum.getText().toString().length()) {
						mScoretNum.setSelection(mScoretNum.getText().toString().length());
					} else {
						mScoretNum.setSelection(cursor);
					}
					mScoretNum.addTextChangedListener(this);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-prices with a null dialog, so typing shows no progress. Empty text is sent as
				// an empty score string. Text above mScore only shows a toast.
				if (mScoretNum.getText().toString().trim() != null
						&& mScoretNum.getText().toString().trim().length() > 0
						&& Integer.parseInt(mScoretNum.getText().toString().trim()) > mScore) {
					ToastUtil.toastShow(OrderConfirmActivty.this,getResources().getString(R.string.short_of_score));
				} else {
					mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this,mShopId,mConsignee,mShipping,mCashgift,mCoupon,mScoretNum.getText().toString().trim(),mExtension_id,mOrderProducts,null);	
				}

			}
		});

		mScoretNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key runs the same check but re-prices with the progress dialog. It
				// returns true to consume the action; other actions return false.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (mScoretNum.getText().toString().trim() != null
							&& mScoretNum.getText().toString().trim().length() > 0
							&& Integer.parseInt(mScoretNum.getText().toString().trim()) > mScore) {
						ToastUtil.toastShow(OrderConfirmActivty.this,getResources().getString(R.string.short_of_score));
					} else {
						mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this,mShopId,mConsignee,mShipping,mCashgift,mCoupon,mScoretNum.getText().toString().trim(),mExtension_id,mOrderProducts,mProDialog.mDialog);	
					}
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Builds one SHIPPING_PRODUCT and one ORDER_PRODUCT per goods entry, accumulates score and
	 * price, and then starts the dependent requests. The lists and totals are added to, not reset,
	 * so each call appends to what is already there.
	 */
	private void getInitData()
	{

		for(int count=0;count<mGoodsList.size();count++)
		{
			SHIPPING_PRODUCT product=new SHIPPING_PRODUCT();

			CART_GOODS goods=mGoodsList.get(count);
			product.goods_id = goods.product.id;

			product.num = ""+goods.amount;

			mShippingProducts.add(product);
			
			ORDER_PRODUCT orderProduct = new ORDER_PRODUCT();
			
			// On the cart path, a non-empty mPropertyIds must have an entry for each goods index,
			// e.g. "12,15" becomes properties "12" and "15". On the goods path, the single product
			// shares the mPropertyIds list itself.
			if(mType == OrderConfirmActivty.TYPE_FROM_CART) {
				if(mPropertyIds.size() > 0) {
					String[] property = mPropertyIds.get(count).split(",");
					for(String propertyId : property) {
						orderProduct.property.add(propertyId);
					}
				}else{
					orderProduct.property = new ArrayList<String>();
				}
			}else{
				if(mPropertyIds.size() > 0) {
					orderProduct.property = mPropertyIds;
				}else{
					orderProduct.property = new ArrayList<String>();
				}	
			}
			orderProduct.goods_id = product.goods_id;

			orderProduct.num = product.num;

			mOrderProducts.add(orderProduct);
			// Score is counted per unit, e.g. score 10 with amount 3 adds 30.
			int score=goods.product.score*goods.amount;
			mProductScore+=score;

			// Entries with an empty price add nothing. The running total is rounded half-up to 2
			// decimals after each entry, e.g. 21.0 plus 1 × 3.333 gives 24.33.
			if(!TextUtils.isEmpty(goods.price)) {
				mProduct_Total_Price+=goods.amount*Double.parseDouble(goods.price);
				BigDecimal bigd=new BigDecimal(mProduct_Total_Price);
				bigd=bigd.setScale(2, BigDecimal.ROUND_HALF_UP);
				mProduct_Total_Price=bigd.doubleValue();
			}

			// Cart ids are collected only on the cart path; checkout sends them on submit.
			if(mType == TYPE_FROM_CART)
			{
				mCheckoutCartIds.add(goods.id);
			}
		} 
		
		// The first price request uses whatever is selected so far; the consignee may still be
		// null if the address list has not returned.
		mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this,mShopId,mConsignee,mShipping,mCashgift,mCoupon,mScoretNum.getText().toString().trim(),mExtension_id,mOrderProducts,mProDialog.mDialog);

		if(AppDataCenter.getInstance().isCouponEnable())
		{
			// The coupon list is fetched for this shop and the goods total as a decimal string.
			mCouponAvailableListModel.getCouponAvaliableList(this, Integer.parseInt(mShopId), mProduct_Total_Price+"", mProDialog.mDialog);
		}


		if(AppDataCenter.getInstance().isScoreEnable())
			mScoreModel.getScore(this);

		if(AppDataCenter.getInstance().isCashgiftEnable())	
			mCashgiftAvailableListModel.getCashGiftAvaliableList(this, Integer.parseInt(mShopId), mProduct_Total_Price+"");

		if(AppDataCenter.getInstance().isInvoiceEnable())
			mInvoiceStatusModel.getInvoiceStatus(this);
			
		mInvoiceContentListModel.getInvoiceContentList(this);
				
		// The score input is disabled when no goods earn score. The score response sets
		// focusability again from both limits.
		if(mProductScore==0)
		{
			mScoretNum.setFocusable(false);
			mScoretNum.setFocusableInTouchMode(false);

		}else{
			mScoretNum.setFocusable(true);
			mScoretNum.setFocusableInTouchMode(true);
		}
		


	}

	/**
	 * Applies ThemeCenter icons, text sizes and colours to the views, so it must run after the
	 * views are bound in onCreate.
	 */
	private void setShowTheme()
	{
		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());

		mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mName.setTextSize(ThemeCenter.getInstance().getH3Size());
		mName.setTextColor(ThemeCenter.getInstance().getTextColor());

		mMobile.setTextSize(ThemeCenter.getInstance().getH3Size());
		mMobile.setTextColor(ThemeCenter.getInstance().getTextColor());

		mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
		mAddress.setTextColor(ThemeCenter.getInstance().getTextLightColor());

		mNoAddress_image.setImageBitmap(ThemeCenter.getInstance().getPoiIcon());

		mNoAddress_text.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNoAddress_text.setTextColor(ThemeCenter.getInstance().getTextGrayColor());


		mShipping_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mShipping_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mShippingType.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShippingType.setTextColor(ThemeCenter.getInstance().getTextLightColor());

		mInvoiceTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mInvoiceTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mInvoiceType.setTextSize(ThemeCenter.getInstance().getH4Size());
		mInvoiceType.setTextColor(ThemeCenter.getInstance().getTextLightColor());

		mCashgiftTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCashgiftTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mCashgiftType.setTextSize(ThemeCenter.getInstance().getH4Size());
		mCashgiftType.setTextColor(ThemeCenter.getInstance().getTextLightColor());

		mCouponTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCouponTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

		mCouponType.setTextSize(ThemeCenter.getInstance().getH4Size());
		mCouponType.setTextColor(ThemeCenter.getInstance().getTextLightColor());

		mSubmit.setTextSize(ThemeCenter.getInstance().getH4Size());
		// The submit button uses the primary colour as background with fixed white text.
		mSubmit.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());mSubmit.setTextColor(Color.parseColor("#FFFFFF"));

		mOrderTotal_title.setTextSize(ThemeCenter.getInstance().getH2Size());
		mOrderTotal_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mOrderTotal.setTextSize(ThemeCenter.getInstance().getH1Size());
		mOrderTotal.setTextColor(ThemeCenter.getInstance().getProminentColor());

		mOrderTotalRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
		mOrderTotalRmb.setTextColor(ThemeCenter.getInstance().getProminentColor());

		mGoodsTotal_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mGoodsTotal_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mGoodsTotal.setTextSize(ThemeCenter.getInstance().getH2Size());
		mGoodsTotal.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mGoodsTotalRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
		mGoodsTotalRmb.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mShippingFee_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShippingFee_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mShippingFee.setTextSize(ThemeCenter.getInstance().getH2Size());
		mShippingFee.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mShippingFeeRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
		mShippingFeeRmb.setTextColor(ThemeCenter.getInstance().getTextGrayColor());


		mGoodsDiscount_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mGoodsDiscount_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mGoodsDiscount.setTextSize(ThemeCenter.getInstance().getH2Size());
		mGoodsDiscount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mGoodsDiscountRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
		mGoodsDiscountRmb.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mTotal_title.setTextSize(ThemeCenter.getInstance().getH3Size());
		mTotal_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());

		mTotal.setTextSize(ThemeCenter.getInstance().getH1Size());
		mTotalRmb.setTextSize(ThemeCenter.getInstance().getH4Size());
		mTotal.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mTotalRmb.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

		mScoretNum.setTextSize(ThemeCenter.getInstance().getH4Size());
		mScoretNum.setTextColor(ThemeCenter.getInstance().getTextColor());

		mMessageTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
		mMessageTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());

		mMessageContent.setTextSize(ThemeCenter.getInstance().getH4Size());
		mMessageContent.setTextColor(ThemeCenter.getInstance().getTextColor());

		mDiscount_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mDiscount_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());


		mDiscount.setTextSize(ThemeCenter.getInstance().getH4Size());
		mDiscount.setTextColor(ThemeCenter.getInstance().getProminentColor());

		mDiscountRmb.setTextSize(ThemeCenter.getInstance().getH6Size());
		mDiscountRmb.setTextColor(ThemeCenter.getInstance().getProminentColor());		

		mConfirmAddressReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

		mAddressReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

		mShippingReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

		mCashgiftReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

		mCouponReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

		mInvoiceReturnIcon.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
	}

	/**
	 * Dispatches clicks by view id. Selection rows open child screens for a result; submit checks
	 * the selection and sends the order.
	 */
	@Override
	public void onClick(View v)
	{
		Intent intent;

		switch(v.getId())
		{
		case R.id.order_confirm_address_view:
			// Opening address selection clears the shipping choice and resets its label, because
			// the shipping options depend on the address id.
			LeancloudUtil.onEvent(this, "/checkout","click/address");
			mShippingType.setText(this.getResources().getString(R.string.order_shipping_type));
			mShipping=null;
			intent=new Intent(this,AddressSelectActivity.class);
			// The current consignee is passed so the selection screen can receive it.
			if (mConsignee!=null) {
				intent.putExtra("consignee",mConsignee);
			}
			this.startActivityForResult(intent,ADDRESS_REQUEST);
			break;
		case R.id.order_confirm_shipping_view:
			LeancloudUtil.onEvent(this, "/checkout","click/shipping");
			// The shipping screen opens only when an address is known; otherwise the user is asked
			// to enter an address.
			if(mHasShipping&&mConsignee!=null)
			{
				intent=new Intent(this,ShippingActivity.class);
				intent.putExtra("shop",mShopId);
				intent.putExtra("shipping",mShipping);
				intent.putExtra("address_id",mConsignee.id);
				intent.putExtra("product_id",mShippingProducts);
				this.startActivityForResult(intent,SHIPPING_REQUEST);
			}else
				ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_address));
			break;

		// Adding a new address returns under ADDRESS_REQUEST, the same as selecting an existing
		// one.
		case R.id.order_confirm_no_address:
			intent=new Intent(this,AddAddressActivity.class);
			intent.putExtra("isUse", true);
			this.startActivityForResult(intent, ADDRESS_REQUEST);
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.order_confirm_invoice_view:

			// Passes the current invoice state; the "not" extra carries mNeedInvoice.
			intent=new Intent(this,InvoiceActivity.class);
			intent.putExtra("content",mInvoiceContent);
			intent.putExtra("type",mInvoiceTypeS);
			intent.putExtra("header",mInvoiceHeader);
			intent.putExtra("not",mNeedInvoice);
			this.startActivityForResult(intent,INVOICE_REQUEST);
			break;
		case R.id.order_confirm_cashgift_view:
			LeancloudUtil.onEvent(this, "/checkout","click/cashgift");
			intent = new Intent(this,AvaliableCashgiftActivity.class);
			intent.putExtra("shop_id",mShopId);
			// After the first price response, mProduct_Total_Price holds the order total_price
			// rather than the summed goods price.
			intent.putExtra("goods_total",mProduct_Total_Price);
			intent.putExtra("cashgift",mCashgift);
			this.startActivityForResult(intent,CASHGIFT_REQUEST);
			break;
		case R.id.order_confirm_coupon_view:
			LeancloudUtil.onEvent(this, "/checkout","click/coupon");
			intent = new Intent(this,AvaliableCouponActivity.class);
			intent.putExtra("shop_id",mShopId);
			intent.putExtra("goods_total",mProduct_Total_Price);
			intent.putExtra("coupon",mCoupon);
			this.startActivityForResult(intent,COUPON_REQUEST);
			break;
		case R.id.order_confirm_submit:
			LeancloudUtil.onEvent(this, "/checkout","click/submit");
			// Checks in order: address first, then shipping; the first one missing shows its toast
			// and stops.
			if(mConsignee==null)
			{
				ToastUtil.toastShow(this, this.getResources().getString(R.string.please_input_address));
				return;
			}
			if (mShipping == null) {
				ToastUtil.toastShow(this, this.getResources().getString(R.string.order_shipping_type));
				return;
			}
			// Fast-buy sends the first goods entry's product id and amount. When no invoice is
			// wanted, the three invoice arguments are null.
			if(mType==TYPE_FROM_GOODS)
			{
				if(mNeedInvoice) {
					mFastBuyModel.fastBuy(this,mShopId,mConsignee.id,mShipping.id,mInvoiceTypeS,mInvoiceContent,mInvoiceHeader,mCashgift,mCoupon, mMessageContent.getText().toString().trim(),mScoretNum.getText().toString().trim(),mGoodsList.get(0).product.id,mExtension_id,mPropertyIds,mGoodsList.get(0).amount,mProDialog.mDialog);
		
				}
				else {
					mFastBuyModel.fastBuy(this,mShopId,mConsignee.id,mShipping.id,null,null,null,mCashgift,mCoupon, mMessageContent.getText().toString().trim(),mScoretNum.getText().toString().trim(),mGoodsList.get(0).product.id,mExtension_id,mPropertyIds,mGoodsList.get(0).amount,mProDialog.mDialog);
				}
			}
			else
			{
				// Cart checkout sends the collected cart ids in place of a product id and amount.
				if(mNeedInvoice) {
					mCheckModel.checkout(this,mShopId,mConsignee.id,mShipping.id,mInvoiceTypeS,mInvoiceContent,mInvoiceHeader,mCashgift,mCoupon, mMessageContent.getText().toString().trim(),mScoretNum.getText().toString().trim(),mCheckoutCartIds,mProDialog.mDialog);
				}
				else {
					mCheckModel.checkout(this,mShopId,mConsignee.id,mShipping.id,null,null,null,mCashgift,mCoupon, mMessageContent.getText().toString().trim(),mScoretNum.getText().toString().trim(),mCheckoutCartIds,mProDialog.mDialog);
				}
			}
			break;
		case R.id.user_top_view_back:
			this.finish();
			break;

		default:break;

		}
	}


	/**
	 * Picks the branch by the exact class of the finished request, so each API class reaches only
	 * its own branch.
	 */
	@Override
	public void OnHttpResponse(HttpApi request)
	{
		Intent intent;

		if(request.getClass().equals(EcConsigneeListApi.class))
		{
			// With at least one address, the address row is shown; the default address wins, then
			// the first one. With none, the add-address row is shown and shipping is unavailable.
			if(mConsigneeListModel.consignees.size()>0) {
				mAddressView.setVisibility(View.VISIBLE);

				mNoAddressView.setVisibility(View.GONE);

				// 优先使用默认地址
				for(int count=0;count<mConsigneeListModel.consignees.size();count++) {
					if(mConsigneeListModel.consignees.get(count).is_default) {

						mConsignee=mConsigneeListModel.consignees.get(count);
						break;
					}

				}

				if(mConsignee==null&&mConsigneeListModel.consignees.size()>0)
					mConsignee=mConsigneeListModel.consignees.get(0);

				mName.setText(mConsignee.name);

				mMobile.setText(mConsignee.mobile);

				// Region names are joined with no separator, e.g. "A" and "B" give "AB", followed
				// by two spaces and the street address.
				String region="";
				for(int i=0;i<mConsignee.regions.size();i++)
				{
					region=region+mConsignee.regions.get(i).name;
				}

				mAddress.setText(region+"  "+mConsignee.address);
				mHasShipping=true;
			}else
			{
				mAddressView.setVisibility(View.GONE);

				mNoAddressView.setVisibility(View.VISIBLE);
				mHasShipping=false;

			}
		}else if(request.getClass().equals(EcCartCheckoutApi.class))
		{
			// The screen finishes first. A PAID order opens the success screen; any other status
			// opens the pay list. The cart selection is cleared in both cases.
			this.finish();
			if(mCheckModel.order.status==ENUM_ORDER_STATUS.PAID.value())
			{
				intent=new Intent(this,OrderPaySuccessActivity.class);
				intent.putExtra(OrderPaySuccessActivity.ORDER, mCheckModel.order);
				this.startActivity(intent);
			}
			else
			{
				intent=new Intent(this,PayListActivity.class);
				intent.putExtra("order", mCheckModel.order);
				intent.putExtra("source_type", PayListActivity.ORDER_CONFIRM);
				this.startActivity(intent);
			}

			CartDataCenter.getInstance().clearSelect();
		}else if(request.getClass().equals(EcProductPurchaseApi.class))
		{
			this.finish();
			if(mFastBuyModel.order.status==ENUM_ORDER_STATUS.PAID.value())
			{
				intent=new Intent(this,OrderPaySuccessActivity.class);
				intent.putExtra(OrderPaySuccessActivity.ORDER, mFastBuyModel.order);
				this.startActivity(intent);	
			}
			else
			{
				intent=new Intent(this,PayListActivity.class);
				intent.putExtra("order", mFastBuyModel.order);
				intent.putExtra("source_type", PayListActivity.ORDER_CONFIRM);
				this.startActivity(intent);	
			}
			CartDataCenter.getInstance().clearSelect();
		}else if(request.getClass().equals(EcInvoiceStatusGetApi.class))
		{
			// Only hides the invoice row here; a value of 1 leaves its visibility as it was.
			if(mInvoiceStatusModel.is_provided!=1)
				mInvoiceView.setVisibility(View.GONE);
		}
		
		else if(request.getClass().equals(EcScoreGetApi.class))
		{
			// The hint shows the smaller of the user's score and the goods score as the maximum,
			// e.g. goods 500 and user 300 show 300. When that minimum is 0, input is disabled and
			// a shortage tip is shown.
			mScore=mScoreModel.score;
			mScoreRule=Utils.formatBalance(mScoreModel.rule);

			if(mProductScore>mScore)
			{
				if(mScore==0)
				{
					mScoretNum.setFocusable(false);
					mScoretNum.setFocusableInTouchMode(false);
					mScoreTotal.setText(this.getResources().getString(R.string.short_of_score_tips));
				}else{
					mScoretNum.setFocusable(true);
					mScoretNum.setFocusableInTouchMode(true);
					mScoreTotal.setText(this.getResources().getString(R.string.score_max)+ mScore + this.getResources().getString(R.string.score_rule) + this.getResources().getString(R.string.RMB_one) + mScoreRule+ this.getResources().getString(R.string.bracket_end));
				}
			}else{
				if(mProductScore==0)
				{
					mScoretNum.setFocusable(false);
					mScoretNum.setFocusableInTouchMode(false);
					mScoreTotal.setText(this.getResources().getString(R.string.short_of_score_tips));
				}else{
					mScoretNum.setFocusable(true);
					mScoretNum.setFocusableInTouchMode(true);
					mScoreTotal.setText(this.getResources().getString(R.string.score_max) + mProductScore + this.getResources().getString(R.string.score_rule) + this.getResources().getString(R.string.RMB_one) + mScoreRule  + this.getResources().getString(R.string.bracket_end));
				}
			}

		}else if(request.getClass().equals(EcCashgiftAvailableApi.class))
		{

			// Shows the number of available cash gifts, or a default label when there are none.
			if(mCashgiftAvailableListModel.cashgifts.size()>0)
				mCashgiftType.setText(mCashgiftAvailableListModel.cashgifts.size()+ this.getResources().getString(R.string.avalibale_bonus));
			else
				mCashgiftType.setText(this.getResources().getString(R.string.order_bunus_type));
		}else if(request.getClass().equals(EcCouponAvailableApi.class))
		{
			if(mCouponAvailableListModel.coupons.size()>0)
				mCouponType.setText(mCouponAvailableListModel.coupons.size()+this.getResources().getString(R.string.avalibale_coupon));
			else
				mCouponType.setText(this.getResources().getString(R.string.short_of_coupons));
		}else if(request.getClass().equals(EcOrderPriceApi.class))
		{
			// The goods subtotal comes from product_price and the totals come from total_price.
			// mProduct_Total_Price is overwritten with total_price, and the coupon list is
			// re-requested with it on every price response.
			mGoodsTotal.setText(Utils.formatBalance(mOrderPriceModel.order_price.product_price));
			mOrderTotal.setText(Utils.formatBalance(mOrderPriceModel.order_price.total_price));
			mProduct_Total_Price=Double.parseDouble(mOrderPriceModel.order_price.total_price);
			if(AppDataCenter.getInstance().isCouponEnable())
			{
				mCouponAvailableListModel.getCouponAvaliableList(this, Integer.parseInt(mShopId), mProduct_Total_Price+"", mProDialog.mDialog);
			}

			mTotal.setText(Utils.formatBalance(mOrderPriceModel.order_price.total_price));	

			// Amounts below 0.001 are treated as zero, so free shipping shows text without the
			// currency label.
			if(Double.parseDouble(mOrderPriceModel.order_price.shipping_price) < 0.001) {
				mShippingFeeRmb.setVisibility(View.GONE);
				mShippingFee.setText(this.getResources().getString(R.string.no_shipping_fee));
			}else{
				mShippingFeeRmb.setVisibility(View.VISIBLE);
				mShippingFee.setText(Utils.formatBalance(mOrderPriceModel.order_price.shipping_price));
			}

			// A discount below 0.001 hides the whole goods discount block, including in B2B2C mode
			// where onCreate hid it.
			if(Double.parseDouble(mOrderPriceModel.order_price.discount_price)<0.001)
			{
				mGoodsDiscountLayout.setVisibility(View.GONE);
				mGoodsDiscountMark.setVisibility(View.GONE);
				mGoodsDiscountRmb.setVisibility(View.GONE);
				mGoodsDiscount.setText(this.getResources().getString(R.string.nothing));
			}
			else
			{
				mGoodsDiscountLayout.setVisibility(View.VISIBLE);
				mGoodsDiscountMark.setVisibility(View.VISIBLE);
				mGoodsDiscountRmb.setVisibility(View.VISIBLE);
				mGoodsDiscount.setText(Utils.formatBalance(mOrderPriceModel.order_price.discount_price));

			}


			if(mPromosAdapter==null)
			{
				mPromosAdapter=new PromosAdapter(this,mOrderPriceModel.order_price.promos);
				mPromosListView.setAdapter(mPromosAdapter);
			}
			else
			{
				mPromosAdapter.list=mOrderPriceModel.order_price.promos;
				mPromosAdapter.notifyDataSetChanged();
			}

			// The total discount is the sum of the promo prices plus discount_price, e.g. promos
			// "5" and "3" with a discount of "2" show 10. A sum of 0 leaves the zero text.
			mDiscount.setText(Utils.formatBalance(this.getResources().getString(R.string.zero_order)));
			double promosTotalPrice=0;
			for(int count=0;count<mOrderPriceModel.order_price.promos.size();count++)
			{
				promosTotalPrice+=Double.parseDouble(mOrderPriceModel.order_price.promos.get(count).price);
			}

			promosTotalPrice+=Double.parseDouble(mOrderPriceModel.order_price.discount_price);
			if(promosTotalPrice!=0)
				mDiscount.setText(Utils.formatBalance(""+promosTotalPrice));

		}else if(request.getClass().equals(EcCartGetApi.class))
		{
			// Flattens all cart groups and keeps each cart item whose id matches an entry of
			// mGoodsList, in cart order. It then rebuilds the order data and the goods list
			// adapter.
			List<CART_GOODS> kept=new ArrayList();
			List<CART_GOODS> allGoods=new ArrayList();
			for (CART_GOODS_GROUP goodsGroup : mCartInfoModel.cart) {
				for (CART_GOODS goods : goodsGroup.goods) {
					allGoods.add(goods);
				}
			}
			// 只保留本次结算的购物车商品
			for (CART_GOODS goods : allGoods) {
				for (CART_GOODS goodsTemp : mGoodsList) {
					if (goods.id.equals(goodsTemp.id))
						kept.add(goods);
				}
			}
			mGoodsList.clear();
			mGoodsList.addAll(kept);
			getInitData();
			mGoodsAdapter=new OrderConfirmGoodsAdapter(this,mGoodsList);
			mListView.setAdapter(mGoodsAdapter);
		}else if(request.getClass().equals(EcProductGetApi.class))
		{
			// Builds a new entry from the fetched product, keeping the old amount, property and
			// attrs. Its price comes from the stock whose id equals attrs, with the last match
			// winning, and otherwise falls back to the old price.
			CART_GOODS cartGoods = new CART_GOODS();
			CART_GOODS oldGoods = mGoodsList.get(0);
			cartGoods.product = mProductInfoModel.product;
			cartGoods.amount = oldGoods.amount;
			cartGoods.property = oldGoods.property;
			cartGoods.attrs = oldGoods.attrs;
			for (PRODUCT_STOCK stock : mProductInfoModel.product.stock) {
				if (stock.id.equals(oldGoods.attrs)) {
					cartGoods.price = String.valueOf(stock.goods_attr_price);
				}
			}
			if (TextUtils.isEmpty(cartGoods.price)) {
				cartGoods.price = oldGoods.price;
			}
			mGoodsList.clear();
			mGoodsList.add(cartGoods);
			getInitData();
			mGoodsAdapter=new OrderConfirmGoodsAdapter(this,mGoodsList);
			mListView.setAdapter(mGoodsAdapter);
		}else if(request.getClass().equals(EcInvoiceContentListApi.class)) {
            // With no invoice content options, the invoice row is hidden.
            if(mInvoiceContentListModel.contents.size() <= 0) {
                mInvoiceView.setVisibility(View.GONE);
            }
        }
	}

	/**
	 * Only RESULT_OK results are handled, and data is read without a null check. Cancelled child
	 * screens leave the selection unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode==Activity.RESULT_OK)
		{
			if(requestCode==SHIPPING_REQUEST)
			{
				mShipping=(SHIPPING_VENDOR)data.getSerializableExtra("shipping");
				if(mShipping!=null) {
					mShippingType.setText(mShipping.name);
					// The vendor fee is shown right away; the price response that follows replaces
					// it with the server's shipping_price.
					if(Double.parseDouble(mShipping.fee) < 0.001) {
						mShippingFeeRmb.setVisibility(View.GONE);
						mShippingFee.setText(this.getResources().getString(R.string.no_shipping_fee));
					}else{
						mShippingFeeRmb.setVisibility(View.VISIBLE);
						mShippingFee.setText(Utils.formatBalance(mShipping.fee));
					}
				}
				// Re-prices even when no vendor came back, in which case the price request gets a
				// null shipping.
				mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this,mShopId,mConsignee,mShipping,mCashgift,mCoupon,mScoretNum.getText().toString().trim(),mExtension_id,mOrderProducts,mProDialog.mDialog);
			}
			else if(requestCode==ADDRESS_REQUEST)
			{
				mHasShipping=true;
				mAddressView.setVisibility(View.VISIBLE);

				mNoAddressView.setVisibility(View.GONE);
				// The returned consignee replaces the current one and marks shipping as available;
				// its name, phone and region are shown as in the list response.
				mConsignee=(CONSIGNEE)data.getSerializableExtra("consignee");

				mName.setText(mConsignee.name);

				mMobile.setText(mConsignee.mobile);
				String region="";
				for(int count=0;count<mConsignee.regions.size();count++)
				{
					region=region+mConsignee.regions.get(count).name;
				}
				mAddress.setText(region+"  "+mConsignee.address);
			}else if(requestCode==CASHGIFT_REQUEST)
			{
				mCashgift=(CASHGIFT)data.getSerializableExtra("cashgift");

				// When no cash gift is returned, the label keeps its previous text while the price
				// is recomputed without a cash gift.
				if(mCashgift!=null)
					mCashgiftType.setText(mCashgift.value+this.getResources().getString(R.string.bonus_value));
				mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this,mShopId,mConsignee,mShipping,mCashgift,mCoupon,mScoretNum.getText().toString().trim(),mExtension_id,mOrderProducts,mProDialog.mDialog);
			}else if(requestCode==COUPON_REQUEST)
			{
				mCoupon=(COUPON)data.getSerializableExtra("coupon");

				// When no coupon is returned, the label shows the model's total count of available
				// coupons.
				if(mCoupon != null) {
					mCouponType.setText(mCoupon.name);
				}else {

					mCoupon = null;
					mCouponType.setText(mCouponAvailableListModel.total + this.getResources().getString(R.string.avalibale_coupon));
				}
			
				mOrderPriceModel.getOrderPrice(OrderConfirmActivty.this,mShopId,mConsignee,mShipping,mCashgift,mCoupon,mScoretNum.getText().toString().trim(),mExtension_id,mOrderProducts,mProDialog.mDialog);
			}else if(requestCode==INVOICE_REQUEST)
			{
				// A "not needed" result keeps the old invoice fields, but submit then passes null
				// for all three because mNeedInvoice is false.
				if(data.getBooleanExtra("invoice_need",false)) {
					mNeedInvoice=true;
					mInvoiceContent=(INVOICE_CONTENT)data.getSerializableExtra("invoice_content");
					mInvoiceTypeS=(INVOICE_TYPE)data.getSerializableExtra("invoice_type");
					mInvoiceHeader=(String)data.getSerializableExtra("invoice_header");
					if(mInvoiceContent != null) {
						mInvoiceType.setText(mInvoiceContent.name);
							
					}else{
						mInvoiceType.setText(this.getResources().getString(R.string.order_invoice_type));
					}
				}else{
					mInvoiceType.setText(this.getResources().getString(R.string.order_invoice_no));
					mNeedInvoice=false;
				}
			}
		}
	}

	/**
	 * Each event posted on the bus is cast to Message, so anything else fails the cast. Only the
	 * address message is acted on.
	 */
	public void onEvent(Object event)
	{
		Message message=(Message)event;


		// 地址选择事件
		if(message.what==10079)
		{
			mConsignee=(CONSIGNEE)message.obj;

			// A null consignee switches to the add-address row but leaves mHasShipping unchanged.
			if(mConsignee!=null) {
				mHasShipping = true;
				mAddressView.setVisibility(View.VISIBLE);

				mNoAddressView.setVisibility(View.GONE);
				mName.setText(mConsignee.name);

				mMobile.setText(mConsignee.mobile);
				String region = "";
				for (int count = 0; count < mConsignee.regions.size(); count++) {
					region = region + mConsignee.regions.get(count).name;
				}
				mAddress.setText(region + "  " + mConsignee.address);
			}else {
				mAddressView.setVisibility(View.GONE);
				mNoAddressView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the bus, matching the conditional register in onCreate.
		if (EventBus.getDefault().isregister(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page tracking for "/checkout"; onPause ends it, so the two calls stay paired.
		LeancloudUtil.onFragmentStart( "/checkout");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd( "/checkout");
	}
}
