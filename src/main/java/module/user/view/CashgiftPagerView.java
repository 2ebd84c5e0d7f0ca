/*
 * Shows a pull-to-refresh XListView of cash gifts for the status code given to bindData. After
 * inflation it builds the views, puts an empty-state header into the list, and starts a refresh if
 * the device is online; otherwise it shows a no-network view whose reload button retries. The
 * list's refresh and load-more callbacks ask CashgiftListModel for the first or next page with
 * mStatus. The model answers through OnHttpResponse, which fills the adapter, shows or hides the
 * empty header and enables load-more only while more is 1.
 */
package module.user.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.CashgiftAdapter;

import brarilia.model.CashgiftListModel;
import brarilia.protocol.EcCashgiftListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * One page of cash gifts filtered by a status code (ENUM_CASHGIFT_STATUS), like CouponPageView.
 * The same status is passed with every first-page
 * and next-page request.
 */
public class CashgiftPagerView extends LinearLayout implements View.OnClickListener, HttpApiResponse, IXListViewListener {
	private Context mContext;

	private XListView mListView;
	private CashgiftAdapter mAdapter;

	/**
	 * 无网络时的view
	 */
	private View mNonetLayout;
	/**
	 * 无红包时
	 */
	private View mNoCashgiftLayout;
	
	/**
	 * Inflated from no_cashgift_layout and added as a list header, so the empty message sits
	 * inside the list; it holds mNoCashgiftLayout, mEmptyTips and mEmptyImg.
	 */
	private View mHeaderView;
	
	/**
	 * 无红包时的提示语
	 */
	private TextView mEmptyTips;
	/**
	 * 无红包时的提示图片
	 */
	private ImageView mEmptyImg;

	private TextView mReload;
	
	private CashgiftListModel mCashgiftListModel;
	
	/**
	 * Status code sent with every page request; it stays 0 until bindData sets it.
	 */
	private int mStatus;

	public CashgiftPagerView(Context context) {
		this(context, null);
	}

	public CashgiftPagerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CashgiftPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	/**
	 * Must run after onFinishInflate, since it uses mListView; the status is stored before the
	 * refresh starts so later onRefresh and onLoadMore calls send it.
	 */
	public void bindData(int status){
		mStatus = status;
		mListView.startHeaderRefresh();
	}

	private void initView() {
		// The model holds the cashgifts list and the more flag that OnHttpResponse reads after
		// each reply.
		mCashgiftListModel = new CashgiftListModel(mContext);
		
		if (mListView == null) {
			mListView = (XListView) findViewById(R.id.viewpager_cashgift);
		}
		
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.no_cashgift_layout, null);
		mNoCashgiftLayout = mHeaderView.findViewById(R.id.no_cashgift);

		// 无红包时的提示语
		mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_cashgift_tips);
		mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_cashgift_img);

		// 主调色
		int primaryColor = ThemeCenter.getInstance().getPrimaryColor();

		// 边框绘制
		GradientDrawable gradientDrawable_main = new GradientDrawable();
		// 设置背景颜色
		gradientDrawable_main.setColor(primaryColor);
		// 设置圆角大小
		gradientDrawable_main.setCornerRadius(8);

		mReload.setBackground(gradientDrawable_main);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getCouponsEmptyIcon());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mReload.setOnClickListener(this);

		// The header is added while the list has no adapter; the real adapter is only set when the
		// first reply arrives.
		mListView.addHeaderView(mHeaderView);
		// Registers with id 0; onRefresh and onLoadMore ignore the id.
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(null);

		// Offline at inflation, the list is hidden and no request is made until reload is tapped.
		if (NetUtil.checkNet(mContext)) {
			mNoCashgiftLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.startHeaderRefresh();
		} else {
			mNonetLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		// The no-cash-gift view keeps its last visibility here; the next response sets it again.
		case R.id.not_network_reload:
			if (NetUtil.checkNet(mContext)) {
				mNonetLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.startHeaderRefresh();
			} else {
				mNonetLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			break;
			
		}
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		// Matches only the exact EcCashgiftListApi class. The first response creates the adapter;
		// later ones replace its list.
		if (httpApi.getClass().equals(EcCashgiftListApi.class)) {
			// Both indicators are stopped, since the reply may answer either a refresh or a load
			// more.
			mListView.stopLoadMore();
			mListView.stopRefresh();
			if (mAdapter == null) {
				mAdapter = new CashgiftAdapter(mContext, mCashgiftListModel.cashgifts);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.list = mCashgiftListModel.cashgifts;
				mAdapter.notifyDataSetChanged();
			}

			// With an empty list the pull-load setting is left as it was; otherwise, for example,
			// more == 1 enables pull-load and more == 0 disables it.
			if (mCashgiftListModel.cashgifts.size() == 0) {
				mListView.loadMoreHide();
				mNoCashgiftLayout.setVisibility(View.VISIBLE);
			} else {
				mNoCashgiftLayout.setVisibility(View.GONE);
				if (mCashgiftListModel.more == 1) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Refresh asks for the first page with the current status.
		mCashgiftListModel.getCashgifts(this, mStatus);
	}

	@Override
	public void onLoadMore(int id) {
		// Load more asks the model for the next page with the same status.
		mCashgiftListModel.getCashgiftsMore(this, mStatus);
	}
}
