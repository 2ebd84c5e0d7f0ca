/*
 * Shows a user's orders as five swipeable pages (all, created, paid, delivering, delivered) under
 * five tabs, with one OrderListView per page. onCreateView reads the order type and source from
 * the host intent, builds the pages in initView, then moves the pager to the requested page. Every
 * page change, whether from a tab click, a swipe or a 10021 bus message, goes through the pager's
 * listener, which calls the matching show method. That method binds the list and highlights its
 * tab. onResume rebinds the selected page, and eventName ties analytics timing in onResume and
 * onPause to the starting order type.
 */
package module.tradecore.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import module.home.activity.MainActivity;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.adapter.OrderPagerAdapter;
import module.tradecore.view.OrderListView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_ORDER_STATUS;

public class OrdersFragment extends Fragment implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mTabone;
    private TextView mTabtwo;
    private TextView mTabthree;
    private TextView mTabfour;
    private TextView mTabfive;
    private View mOneline;
    private View mTwoline;
    private View mThreeline;
    private View mFourline;
    private View mFiveline;

    private ViewPager mViewPager;
    private OrderPagerAdapter mPagerAdapter;
    private List<View> mViewPagerList = new ArrayList<View>();
    private OrderListView mOrderView;
    private View mView;
    /**
     * Order-type code: 10 means all orders and 0 to 3 pick one status tab; onCreateView maps it to
     * pager pages 0 to 4, so 0 lands on page 1.
     */
    private int orderType = 10;
    private boolean mHasBack = true;
    /**
     * Page to rebind in onResume. Tab clicks, creation, 10021 events and swiping the pager update
     * it.
     */
    private int mSelectOrderItem = 0;
    /**
     * Compared with OrdersActivity.ORDER_CONFIRM when back is pressed; set by setIsOrderList or by
     * the source_type intent extra.
     */
    private int mSourceType;
    /**
     * Analytics page name, chosen once in onCreateView from orderType and used by onResume,
     * onPause and the 20005 event; it stays null if orderType matches none of the five cases.
     */
    private String eventName;
    /**和Activity相关*/
    private Context mContext;

    /**
     * 在这里可以进行初始化
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_orders, null);
        // Setting even a null click listener makes the root view clickable, so touches stop here
        // instead of reaching views underneath.
        mView.setOnClickListener(null);
        mContext = getActivity();
        // The guard keeps a recreated view from registering this fragment on the bus twice;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        // Intent extras win over values given through setType or setIsOrderList before the view
        // was created.
        if (getActivity().getIntent().hasExtra("order_type")) {
            orderType = getActivity().getIntent().getIntExtra("order_type", orderType);
        }

        if (getActivity().getIntent().hasExtra("source_type")) {
            mSourceType = getActivity().getIntent().getIntExtra("source_type", 0);
        }
        // initView must run first: it finds the tab views and fills mViewPagerList, which
        // showAllOrders reads.
        initView();
        // Binds page 0 directly, since the pager already sits on page 0 and the switch below may
        // leave it there.
        showAllOrders();

        // Example: order_type 1 gives eventName /order/list/paid and page 2, and the page-change
        // listener then binds the PAID list with code 1.
        switch (orderType) {
            case 10:
                eventName = "/order/list/all";
                mSelectOrderItem = 0;
                mViewPager.setCurrentItem(0);
                break;

            case 0:
                eventName = "/order/list/created";
                mSelectOrderItem = 1;
                mViewPager.setCurrentItem(1);
                break;

            case 1:
                eventName = "/order/list/paid";
                mSelectOrderItem = 2;
                mViewPager.setCurrentItem(2);
                break;
            case 2:
                eventName = "/order/list/delivering";
                mSelectOrderItem = 3;
                mViewPager.setCurrentItem(3);
                break;

            case 3:
                eventName = "/order/list/delivered";
                mSelectOrderItem = 4;
                mViewPager.setCurrentItem(4);
                break;
        }
        return mView;
    }

    /**
     *设置订单类型
     */
    public void setType(int type) {
        // Takes effect only if called before onCreateView, and an order_type extra on the activity
        // intent overrides it.
        this.orderType = type;
    }
    //设置返回键
    public void hasBack(boolean hasBack) {
        // Read once in initView, so it must be set before the view is created; false hides the
        // back arrow.
        this.mHasBack = hasBack;
    }

    public void setIsOrderList(int state) {
        // Same rule as setType: a source_type intent extra replaces this value.
        this.mSourceType = state;
    }

    private void initView() {
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);

        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager_show);

        mTabone = (TextView) mView.findViewById(R.id.oneTab);
        mTabtwo = (TextView) mView.findViewById(R.id.twoTab);
        mTabthree = (TextView) mView.findViewById(R.id.threeTab);
        mTabfour = (TextView) mView.findViewById(R.id.fourTab);
        mTabfive = (TextView) mView.findViewById(R.id.fiveTab);

        mOneline = mView.findViewById(R.id.oneLine);
        mTwoline = mView.findViewById(R.id.twoLine);
        mThreeline = mView.findViewById(R.id.threeLine);
        mFourline = mView.findViewById(R.id.fourLine);
        mFiveline = mView.findViewById(R.id.fiveLine);

        mTitle.setText(getActivity().getResources().getString(R.string.my_order));

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        // These tab colors are overwritten by the show method that runs next; all five underline
        // views share the primary color, and only their visibility tells the selected tab.
        mTabone.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabthree.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mThreeline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mFourline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mFiveline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mBack.setOnClickListener(this);
        mTabone.setOnClickListener(this);
        mTabtwo.setOnClickListener(this);
        mTabthree.setOnClickListener(this);
        mTabfour.setOnClickListener(this);
        mTabfive.setOnClickListener(this);


        // One page per tab. The show methods index this list with get(0)..get(4), so the count
        // must stay five and the order must match the tabs. A recreated view drops the old pages.
        mViewPagerList.clear();
        for (int i = 0; i < 5; ++i) {
            mViewPagerList.add(LayoutInflater.from(mContext).inflate(R.layout.view_pager_orders, null));
        }
        mPagerAdapter = new OrderPagerAdapter(mContext, mViewPagerList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);

        // Selecting a page, by swipe or by setCurrentItem, records it and rebinds that page's list
        // and tab highlight; positions 0 to 4 match the tabs in order.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                mSelectOrderItem = i;
                switch (i) {
                    case 0:
                        showAllOrders();
                        break;
                    case 1:
                        showPaidOrders();
                        break;
                    case 2:
                        showSendOrders();
                        break;
                    case 3:
                        showShippedOrders();
                        break;
                    case 4:
                        showEvaluateOrders();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     *点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Coming from order confirmation, posts message 10030 and brings MainActivity back
                // with CLEAR_TOP so the activities above it are cleared; in every case the host
                // activity then finishes.
                if (mSourceType == OrdersActivity.ORDER_CONFIRM) {
                    Message msg = new Message();
                    msg.what = 10030;
                    EventBus.getDefault().post(msg);
                    Intent backIntent = new Intent(mContext, MainActivity.class);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(backIntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                getActivity().finish();
                break;
            case R.id.oneTab:
                // Tab clicks only move the pager and the page-change listener does the binding, so
                // tapping the tab already shown changes nothing.
                mSelectOrderItem = 0;
                mViewPager.setCurrentItem(0);
                break;
            case R.id.twoTab:
                mSelectOrderItem = 1;
                mViewPager.setCurrentItem(1);
                break;
            case R.id.threeTab:
                mSelectOrderItem = 2;
                mViewPager.setCurrentItem(2);
                break;
            case R.id.fourTab:
                mSelectOrderItem = 3;
                mViewPager.setCurrentItem(3);
                break;
            case R.id.fiveTab:
                mSelectOrderItem = 4;
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    /**
     * 显示所有订单
     */
    private void showAllOrders() {
        mTitle.setText(R.string.my_order);
        // Each show method follows this pattern: find the OrderListView inside its own page, bind
        // it with a status value and the matching order-type code, give its tab the primary color
        // and show only its own underline.
        mOrderView = (OrderListView) mViewPagerList.get(0).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.ALL.value(), 10);

        mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mOneline.setVisibility(View.VISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示待付款订单
     */
    private void showPaidOrders() {
        mTitle.setText(R.string.to_be_paid);
        // Second tab: CREATED orders, bound with code 0.
        mOrderView = (OrderListView) mViewPagerList.get(1).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.CREATED.value(), 0);

        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.VISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示待发货订单
     */
    private void showSendOrders() {
        mTitle.setText(R.string.to_send);
        // Third tab: PAID orders, bound with code 1.
        mOrderView = (OrderListView) mViewPagerList.get(2).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.PAID.value(), 1);

        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.VISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示待收货订单
     */
    private void showShippedOrders() {
        mTitle.setText(R.string.to_shipped);
        // Fourth tab: DELIVERING orders, bound with code 2.
        mOrderView = (OrderListView) mViewPagerList.get(3).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.DELIVERING.value(), 2);

        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.VISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示待评论订单
     */
    private void showEvaluateOrders() {
        mTitle.setText(R.string.to_evaluated);
        // Last tab: DELIVERIED orders, bound with code 3.
        mOrderView = (OrderListView) mViewPagerList.get(4).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.DELIVERIED.value(), 3);

        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.VISIBLE);
    }

    /**
     * 根据消息切换订单列表页，或上报统计事件
     */
    public void onEvent(Object event) {
        // Every event delivered here is cast to Message, so whatever posts to this subscriber must
        // send Message objects.
        Message msg = (Message) event;
        // Message 10021 carries an order-type code in arg1 and uses the same mapping as
        // onCreateView: arg1 2 opens page 3, and any value outside 0 to 3 falls back to page 0.
        if (msg.what == 10021) {
            switch (msg.arg1) {
                case 0:
                    mSelectOrderItem = 1;
                    mViewPager.setCurrentItem(1);
                    break;
                case 1:
                    mSelectOrderItem = 2;
                    mViewPager.setCurrentItem(2);
                    break;
                case 2:
                    mSelectOrderItem = 3;
                    mViewPager.setCurrentItem(3);
                    break;
                case 3:
                    mSelectOrderItem = 4;
                    mViewPager.setCurrentItem(4);
                    break;
                default:
                    mSelectOrderItem = 0;
                    mViewPager.setCurrentItem(0);
                    break;
            }
        } else if (msg.what == 20005) {
            // Message 20005 logs an analytics event under this fragment's eventName, reading
            // msg.obj as a String label.
            LeancloudUtil.onEvent(mContext, eventName, (String) msg.obj);
        }
    }

    /**
     * 取消事件的监听
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds the last selected page again every time the fragment resumes, including right
        // after creation.
        switch (mSelectOrderItem) {
            case 0:
                showAllOrders();
                break;

            case 1:
                showPaidOrders();
                break;

            case 2:
                showSendOrders();
                break;
            case 3:
                showShippedOrders();
                break;

            case 4:
                showEvaluateOrders();
                break;
        }
        // Starts page timing under eventName; onPause ends it under the same name, so eventName
        // must not change between the two calls.
        LeancloudUtil.onFragmentStart(eventName);
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd(eventName);
    }
}
