/*
 * An order summary strip for the user page. bindData looks up the views, applies ThemeCenter icons
 * and text styles, wires five tiles to onClick and, for a logged-in session, asks
 * OrderStatusCountModel for order counts. The model reports back to OnHttpResponse, which sets
 * four count badges from its counts field. onClick opens OrdersActivity filtered by an
 * ENUM_ORDER_STATUS value, or the login screen when nobody is logged in. onFinishInflate sets
 * nothing up, so the host must call bindData before the fields are usable.
 */
package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.activity.OrdersActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.OrderStatusCountModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderSubtotalApi;

public class UserOrderView extends LinearLayout  implements View.OnClickListener, HttpApiResponse {

	private Context mContext;
	private TextView mOrder_title;
	private TextView mOrder_all;
	private ImageView mOrder_more;
	
	private View mAllOrders;
	private View mPaid;
	private View mSend;
	private ImageView mPaid_image;
	private TextView mPaid_tv;
	
	private View mShipped;
	private ImageView mShipped_image;
	private TextView mShipped_tv;
	
	private View mEvaluated;
	private ImageView mEvaluated_image;
	private TextView mEvaluated_tv;
	
	private ImageView mSended_image;
	private TextView mSended_tv;
	
	private OrderStatusCountModel mOrderStatusCountModel;
	
	private TextView mPaidNum;
	private TextView mShippedNum;
	private TextView mEvaluateNum;
	private TextView mSendNum;
	
	public UserOrderView(Context context) {
		super(context);
		mContext = context;
	}

	public UserOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public UserOrderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Only calls super; views are bound in bindData, so all fields stay null until the host calls
	 * it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Each call runs init again, re-finding the views, re-registering listeners and creating a new
	 * model. A logged-in call issues a new count request.
	 */
	public void bindData() {
		init();
	}

	private void init() {
		// OnHttpResponse reads counts from this field, so after a repeated bindData the response
		// is read from the newest model.
		mOrderStatusCountModel = new OrderStatusCountModel(mContext);
		mOrder_title = (TextView) findViewById(R.id.myorder_title);
		mOrder_all = (TextView) findViewById(R.id.myorder_all);
		mOrder_more = (ImageView) findViewById(R.id.myorder_more);
		mAllOrders = findViewById(R.id.to_all_orders);
		mPaid = findViewById(R.id.to_be_paid);
		mSend = findViewById(R.id.to_be_send);
		
		
		mPaid_image = (ImageView) findViewById(R.id.img_to_paid);
		mPaid_tv = (TextView) findViewById(R.id.tv_to_paid);
		mShipped = findViewById(R.id.to_be_shipped);
		mShipped_image = (ImageView) findViewById(R.id.img_to_shipped);
		mShipped_tv = (TextView) findViewById(R.id.tv_to_shipped);
		mEvaluated = findViewById(R.id.to_be_evaluated);
		mEvaluated_image = (ImageView) findViewById(R.id.img_to_evaluated);
		mEvaluated_tv = (TextView) findViewById(R.id.tv_to_evaluated);
		mSended_image = (ImageView) findViewById(R.id.img_to_send);
		mSended_tv = (TextView) findViewById(R.id.tv_to_send);
		
		mPaidNum = (TextView) findViewById(R.id.paid_num);
		mShippedNum = (TextView) findViewById(R.id.shipped_num);
		mEvaluateNum = (TextView) findViewById(R.id.evaluated_num);
		mSendNum = (TextView) findViewById(R.id.send_num);
		
		mAllOrders.setOnClickListener(this);
		mPaid.setOnClickListener(this);
		mShipped.setOnClickListener(this);
		mEvaluated.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mPaid_image.setImageBitmap(ThemeCenter.getInstance().getPaymentIcon());
		mShipped_image.setImageBitmap(ThemeCenter.getInstance().getReceivingIcon());
		mEvaluated_image.setImageBitmap(ThemeCenter.getInstance().getEvaluteIcon());
		mSended_image.setImageBitmap(ThemeCenter.getInstance().getDeliveryIcon());
		mOrder_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mOrder_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mOrder_all.setTextSize(ThemeCenter.getInstance().getH5Size());
		mOrder_all.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mPaid_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mPaid_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShipped_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShipped_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		mEvaluated_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mEvaluated_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		mSended_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mSended_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		mOrder_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		// Counts are requested only for a logged-in session. Otherwise the badges are hidden, so a
		// previous user's counts do not stay.
		if (SESSION.getInstance().getIsLogin()) {
			mOrderStatusCountModel.getOrdersCount(this);
		} else {
			mPaidNum.setVisibility(View.GONE);
			mSendNum.setVisibility(View.GONE);
			mShippedNum.setVisibility(View.GONE);
			mEvaluateNum.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The login state is read at tap time, so a user who logged in after bindData reaches the
		// orders screen even if the badges were hidden.
		if (SESSION.getInstance().getIsLogin()) {
			Intent intent = new Intent(mContext, OrdersActivity.class);
			// Tile-to-status mapping: to be paid opens CREATED, to be sent opens PAID, shipped
			// opens DELIVERING, and evaluated opens DELIVERIED. Only the five views registered in
			// init call this method.
			switch (v.getId()) {
			case R.id.to_all_orders:
				intent.putExtra("order_type", ENUM_ORDER_STATUS.ALL.value());
				break;
			case R.id.to_be_paid:
				intent.putExtra("order_type", ENUM_ORDER_STATUS.CREATED.value());
				break;
			case R.id.to_be_send:
				intent.putExtra("order_type", ENUM_ORDER_STATUS.PAID.value());
				break;
			case R.id.to_be_shipped:
				intent.putExtra("order_type", ENUM_ORDER_STATUS.DELIVERING.value());
				break;
			case R.id.to_be_evaluated:
				intent.putExtra("order_type", ENUM_ORDER_STATUS.DELIVERIED.value());
				break;
			default:
				break;
			}
			// The transition call that follows casts mContext to Activity, so this view must be
			// created with an activity context.
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			mContext.startActivity(new Intent(mContext, UserLoginActivity.class));
			((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass().equals(EcOrderSubtotalApi.class)) {
			// With null counts, every badge keeps its previous state. Otherwise each badge follows
			// the same rule: hidden at 0, the number up to 99, "99+" above. For example, created 0
			// hides mPaidNum, 7 shows "7" and 150 shows "99+".
			if(mOrderStatusCountModel.counts != null){
				/**
				 * 待付款
				 */
				if (mOrderStatusCountModel.counts.created == 0) {
					mPaidNum.setVisibility(View.GONE);
				} else if (mOrderStatusCountModel.counts.created > 99) {
					mPaidNum.setVisibility(View.VISIBLE);
					mPaidNum.setText("99+");
				} else {
					mPaidNum.setVisibility(View.VISIBLE);
					mPaidNum.setText(mOrderStatusCountModel.counts.created + "");
				}
				
				/**
				 * 待发货
				 */
				if (mOrderStatusCountModel.counts.paid == 0) {
					// The paid count drives mSendNum, matching the to be sent tile that opens PAID
					// orders.
					mSendNum.setVisibility(View.GONE);
				} else if (mOrderStatusCountModel.counts.paid > 99) {
					mSendNum.setVisibility(View.VISIBLE);
					mSendNum.setText("99+");
				} else {
					mSendNum.setVisibility(View.VISIBLE);
					mSendNum.setText(mOrderStatusCountModel.counts.paid + "");
				}
				
				/**
				 * 待收货
				 */
				if (mOrderStatusCountModel.counts.delivering == 0) {
					// The delivering count drives mShippedNum, matching the shipped tile's
					// DELIVERING filter.
					mShippedNum.setVisibility(View.GONE);
				} else if (mOrderStatusCountModel.counts.delivering > 99) {
					mShippedNum.setVisibility(View.VISIBLE);
					mShippedNum.setText("99+");
				} else {
					mShippedNum.setVisibility(View.VISIBLE);
					mShippedNum.setText(mOrderStatusCountModel.counts.delivering + "");
				}
			
				/**
				 * 待评价
				 */
				if (mOrderStatusCountModel.counts.deliveried == 0) {
					// The deliveried count drives mEvaluateNum, matching the evaluated tile's
					// DELIVERIED filter.
					mEvaluateNum.setVisibility(View.GONE);
				} else if (mOrderStatusCountModel.counts.deliveried > 99) {
					mEvaluateNum.setVisibility(View.VISIBLE);
					mEvaluateNum.setText("99+");
				} else {
					mEvaluateNum.setVisibility(View.VISIBLE);
					mEvaluateNum.setText(mOrderStatusCountModel.counts.deliveried + "");
				}

			}
		}
	}

}
