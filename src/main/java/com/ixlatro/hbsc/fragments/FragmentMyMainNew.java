/*
 * Builds the user's profile screen as a pull-to-refresh XListView with a null adapter, whose only
 * content is two header views: the profile panel and a recommended-products block. onCreateView
 * inflates both headers, shows any cached recommendations, registers a local broadcast receiver
 * and wires the panel's buttons. Most buttons send a logged-out user to ActivityUserRegister with
 * request code 100 and otherwise open a named screen through ActivityManager.startFragment. Counts
 * and balances arrive asynchronously: the brarilia models call back into OnHttpResponse, which
 * dispatches on the API class, while WebServiceManager callbacks write their totals straight into
 * TextViews. UserStatus is the shared user record that updateUserStates renders and getUserInfo
 * updates; it is re-rendered on resume, on activity result, on a balance response and on an
 * "hzb.dataChanged" broadcast.
 */
package com.ixlatro.hbsc.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import appcore.model.AppDataCenter;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.activitys.ActivityManager;
import com.ixlatro.hbsc.activitys.ActivityUserRegister;
import com.ixlatro.hbsc.adapter.UserStatus;
import com.ixlatro.hbsc.model.GetAgentData;
import com.ixlatro.hbsc.model.GetAgentResp;
import com.ixlatro.hbsc.utils.BitmapUtils;
import com.ixlatro.hbsc.utils.ConvertUtil;
import com.ixlatro.hbsc.utils.GsonUtil;
import com.ixlatro.hbsc.utils.PreferenceUtils;
import com.ixlatro.hbsc.webapi.WebServiceManager;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;

import module.tradecore.activity.OrdersActivity;
import module.brarilia.view.RecommendProductView;
import module.user.activity.BalanceDetailActivity;
import module.user.activity.CollectedActivity;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.model.BalanceGetModel;
import brarilia.model.OrderListModel;
import brarilia.model.ProductFavoritedModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcBalanceGetApi;
import brarilia.protocol.EcOrderListApi;
import brarilia.protocol.EcProductLikedListApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.EcRecommendProductListResponse;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Acts as its own list listener through onRefresh and onLoadMore, and as the HttpApiResponse sink
 * for the four models, so every model request started here reports back to OnHttpResponse.
 */
public class FragmentMyMainNew extends Fragment implements IXListViewListener, HttpApiResponse {
    private boolean mIsHidden=false;
    private boolean mHasBack=true;

    /**
     * Created in onCreate. The results of getGoodsFav and getOrders are read back in
     * OnHttpResponse as productTotalCount and ordersTotalCount.
     */
    private OrderListModel mOrderListModel;
    private ProductFavoritedModel mProductFavoritedModel;
    /**
     * Created in onCreateView rather than onCreate. Its products list and its more flag drive the
     * recommendation header and the load-more footer.
     */
    private ProductRecommendModel mProductRecommendModel;
    /**
     * Created at the end of onCreateView, after InitMyViewData. onResume and onRefresh are
     * therefore the first places that call getBalance on it.
     */
    private BalanceGetModel mBalanceGetModel;

    private String mLink;
    private View mView;
    private View mMyMainView;
    private RecommendProductView mRecommendProductView;
    /**
     * Inner child of the recommendation view. OnHttpResponse toggles this child's visibility,
     * while readProductCache toggles the outer view, so products only show when both are VISIBLE.
     */
    private View mRecommendProductChildView;
    private XListView mXlistView;

    /**
     * Held so that onDestroy unregisters the same instance that onCreateView registered.
     */
    private BroadcastReceiver dataChangedReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isregister guard keeps a repeated onCreate on the same instance from registering
        // twice; onDestroy mirrors the check before unregistering.
        if(!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        // These two models only need the activity, so they are created once here and reused by
        // every refreshCount call.
        mProductFavoritedModel = new ProductFavoritedModel(getActivity());
        mOrderListModel = new OrderListModel(getActivity());
    }

    /**
     * EventBus handler for posted Message objects. Only code 10017 reacts, by refetching the user
     * record through getUserInfo; any other code is ignored.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10017) {
            getUserInfo();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container layout params are applied to the root.
        mView=inflater.inflate(R.layout.top_profile_layout,null);
        mXlistView = (XListView) mView.findViewById(R.id.top_profile_listview);

        mMyMainView=inflater.inflate(R.layout.my_main_activity_new, null);
        mRecommendProductView = (RecommendProductView) inflater.inflate(R.layout.recommend_product_view, null);
        mRecommendProductChildView = mRecommendProductView.findViewById(R.id.recommend_product_view);
        // Id 0 is the value that onRefresh and onLoadMore receive, and neither of them reads it.
        mXlistView.setXListViewListener(this, 0);
        // Load-more starts hidden and the adapter is null, so the list shows only its headers.
        // OnHttpResponse shows the footer again once recommendations arrive.
        mXlistView.loadMoreHide();
        mXlistView.setAdapter(null);
        // The order in which the headers are added sets the order on screen: the profile panel
        // first, then the recommendations.
        mXlistView.addHeaderView(mMyMainView);
        mXlistView.addHeaderView(mRecommendProductView);
        mXlistView.setPullRefreshEnable(true);
        // The recommendation block stays collapsed until a network response with at least one
        // product makes it visible.
        mRecommendProductChildView.setVisibility(View.GONE);
        mView.setOnClickListener(null);

        mProductRecommendModel=new ProductRecommendModel(getActivity());
        // readProductCache binds cached products into mRecommendProductView, so it has to run
        // after the inflation above.
        readProductCache();

        // The receiver keeps a reference to this fragment and calls updateUserStates on every
        // local "hzb.dataChanged" broadcast. It goes through LocalBroadcastManager, so it only
        // hears broadcasts sent inside this app.
        dataChangedReceiver = new MyBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hzb.dataChanged");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataChangedReceiver, intentFilter);

        // 初始化我的页面数据
        InitMyViewData();

        // Created after InitMyViewData has run. InitMyViewData and its refreshCount call therefore
        // use only the favourites and order models and WebServiceManager, never the balance model.
        mBalanceGetModel = new BalanceGetModel(getContext());
        return mView;
    }

    /**
     * Wires every click target in the panel, caches the login label and level views, renders the
     * current UserStatus and then starts the count requests. It must run after mMyMainView is
     * inflated and after onCreate has created the favourites and order models, because
     * refreshCount uses both.
     */
    protected void InitMyViewData() {
        // Favourites opens without a login check, as do the two project-list buttons further down;
        // the other entries check login first.
        mMyMainView.findViewById(R.id.layout_my_collect).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CollectedActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        });
        // Tapping the name label first hides the soft keyboard; for a user who is already logged
        // in it does nothing else.
        mMyMainView.findViewById(R.id.login_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
                // Every login prompt here shares request code 100. onActivityResult does not check
                // the code and re-renders the user state after any return.
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
        // Withdrawal: a logged-in user with no bank name in UserStatus sees a long toast and is
        // sent to the card-binding screen instead of the withdrawal screen.
        mMyMainView.findViewById(R.id.pop_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    if (UserStatus.user().getBankName() != null) {
                        ActivityManager.startFragment(getContext(), "提现");
                    } else {
                        Toast.makeText(getContext(), "提现信息不去，请先补充好", Toast.LENGTH_LONG).show();
                        ActivityManager.startFragment(getContext(), "提现绑卡");
                    }
                }
            }
        });

        mMyMainView.findViewById(R.id.push_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    ActivityManager.startFragment(getContext(), "充值");
                }
            }
        });
        mMyMainView.findViewById(R.id.trans_to_gold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    ActivityManager.startFragment(getContext(), "换金币");
                }
            }
        });
        mMyMainView.findViewById(R.id.my_project_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    ActivityManager.startFragment(getContext(), "我的项目");
                }
            }
        });
        // These two buttons open no screen themselves. They post a Message on EventBus with code
        // 10088, arg1 set to 1 and the list title as obj, and neither checks login.
        mMyMainView.findViewById(R.id.my_create_list).setOnClickListener((v) -> {
            Message message = new Message();
            message.what = 10088;
            message.arg1 = 1;
            message.obj ="我创建的";
            EventBus.getDefault().post(message);
        });
        mMyMainView.findViewById(R.id.my_support_list).setOnClickListener((v) -> {
            Message message = new Message();
            message.what = 10088;
            message.arg1 = 1;
            message.obj ="我支持的";
            EventBus.getDefault().post(message);
        });
        // btn_account and btn_account2 open the same account-details screen and differ only in the
        // "type" extra, 0 versus 13. onMutualClick, onChargeClick, gotoNoBidMoney and
        // onTotalRechargeClick follow the same pattern with 2, 1, 11 and 10.
        mMyMainView.findViewById(R.id.btn_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    HashMap<String, Object> extra = new HashMap<String, Object>();
                    extra.put("type", 0);
                    ActivityManager.startFragment(getContext(), "账户详情", extra);
                }
            }
        });
        mMyMainView.findViewById(R.id.btn_account2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    HashMap<String, Object> extra = new HashMap<String, Object>();
                    extra.put("type", 13);
                    ActivityManager.startFragment(getContext(), "账户详情", extra);
                }
            }
        });

        // my_information is both a click target and the avatar ImageView that updateUserStates
        // fills.
        mMyMainView.findViewById(R.id.my_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    ActivityManager.startFragment(getContext(), "个人信息");
                }
            }
        });

        mMyMainView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    ActivityManager.startFragment(getContext(), "设置");
                }
            }
        });

        mMyMainView.findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    ActivityManager.startFragment(getContext(), "消息");
                }
            }
        });

        // Balance details and orders are plain activities started directly with a push-right
        // transition, not through ActivityManager.startFragment.
        mMyMainView.findViewById(R.id.my_sc_gold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(getContext(), BalanceDetailActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });
        mMyMainView.findViewById(R.id.my_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(getContext(), OrdersActivity.class);
                    intent.putExtra("order_type", 10);
                    getContext().startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
        });

        mMyMainView.findViewById(R.id.my_invitation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    ActivityManager.startFragment(getContext(), "邀请好友");
                }
            }
        });

        // For a logged-in user the agent entry first asks the server for agent data; getAgentInfo
        // then picks which form of the agent screen to open.
        mMyMainView.findViewById(R.id.my_agent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(getContext(), ActivityUserRegister.class);
                    startActivityForResult(intent, 100);
                } else {
                    // 代理相关
                    getAgentInfo();
                }
            }
        });

        // These fields are assigned here, before updateUserStates reads them. Calling
        // updateUserStates earlier would dereference null TextViews.
        loginOrRegister = (TextView) mMyMainView.findViewById(R.id.login_regist);
        userLever = (TextView) mMyMainView.findViewById(R.id.user_type);

        // Renders whatever UserStatus holds right now. Fresher values arrive later through
        // onResume, getUserInfo and the balance response.
        updateUserStates();

        mMyMainView.findViewById(R.id.balanceTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mMyMainView.findViewById(R.id.balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Each account figure has a label view and a value view, and both views of a pair call the
        // same handler, so either one works as a tap target.
        mMyMainView.findViewById(R.id.mutualTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMutualClick(view);
            }
        });
        mMyMainView.findViewById(R.id.crashing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMutualClick(view);
            }
        });
        mMyMainView.findViewById(R.id.chargeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChargeClick(view);
            }
        });
        mMyMainView.findViewById(R.id.bidmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChargeClick(view);
            }
        });
        mMyMainView.findViewById(R.id.useBalanceTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAccountListPage();
            }
        });
        mMyMainView.findViewById(R.id.useBalance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAccountListPage();
            }
        });
        mMyMainView.findViewById(R.id.noBidMoneyTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoNoBidMoney();
            }
        });
        mMyMainView.findViewById(R.id.noBidMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoNoBidMoney();
            }
        });

        // Started only after all views and handlers above are in place; the counts then fill in
        // asynchronously.
        refreshCount();
    }

    /**
     * Starts five independent requests whose results fill the panel's count badges. Favourites and
     * orders report through OnHttpResponse, while the three WebServiceManager callbacks write
     * totalcount straight into their TextViews. Called from InitMyViewData and from every onResume
     * while logged in; overlapping calls simply overwrite the same badges.
     */
    private void refreshCount() {
        mProductFavoritedModel.getGoodsFav(this);
        mOrderListModel.getOrders(this, 10);

        // Each of these callbacks expects JSON shaped as datas.page.totalcount; for example, a
        // body whose datas.page.totalcount is 7 sets the badge to "7". A failed request or any
        // missing key leaves the badge unchanged, and the error is only logged.
        WebServiceManager.getInstance().myHelpList2(1, 10, (success, value) -> {
            Log.d("www", "onResponse :" + success + " value:\n" + value);
            if (success) {
                try {
                    JSONObject page = new JSONObject(value).getJSONObject("datas").getJSONObject("page");
                    int totalcount = page.getInt("totalcount");
                    ((TextView) mMyMainView.findViewById(R.id.tv_my_project_num)).setText(""+totalcount);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("www", "update list error");
            }
        });

        // The same getProjectHome call feeds the support count when its third argument is 3 and
        // the create count when it is 5. Its leading 1 and 10 match the myHelpList2 call above.
        WebServiceManager.getInstance().getProjectHome(1, 10, 3, (success, value) -> {
            Log.d("www", "onResponse :" + success + " value:\n" + value);
            if (success) {
                try {
                    JSONObject page = new JSONObject(value).getJSONObject("datas").getJSONObject("page");
                    int totalcount = page.getInt("totalcount");
                    ((TextView) mMyMainView.findViewById(R.id.tv_my_support_num)).setText(""+totalcount);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("www", "update list error");
            }
        });
        WebServiceManager.getInstance().getProjectHome(1, 10, 5, (success, value) -> {
            Log.d("www", "onResponse :" + success + " value:\n" + value);
            if (success) {
                try {
                    JSONObject page = new JSONObject(value).getJSONObject("datas").getJSONObject("page");
                    int totalcount = page.getInt("totalcount");
                    ((TextView) mMyMainView.findViewById(R.id.tv_my_create_num)).setText(""+totalcount);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("www", "update list error");
            }
        });
    }

    /**
     * Shared by the useBalance label and its value view. It shows the login prompt when logged out
     * and otherwise opens the "额度卡券列表" screen.
     */
    private void gotoAccountListPage() {
        if (!PreferenceUtils.isLogin()) {
            Intent intent = new Intent(getContext(), ActivityUserRegister.class);
            startActivityForResult(intent, 100);
        } else {
            ActivityManager.startFragment(getContext(), "额度卡券列表");
        }
    }

    /**
     * loginOrRegister and userLever are assigned in InitMyViewData and balance in
     * updateUserStates. getUserInfo null-checks balance and bidmoney because a 10017 event can
     * arrive after onCreate has registered with EventBus but before onCreateView has assigned
     * them.
     */
    TextView loginOrRegister;
    TextView userLever;
    TextView balance;

    /**
     * Copies the shared UserStatus into the panel. When logged in, the mobile number replaces the
     * login label, the level name is shown only if a mobile is present, and the reward-rate line
     * is rebuilt from getLevelRate. When logged out, the label is reset, the level view becomes
     * INVISIBLE so it keeps its space, and the balance and rate lines show fixed defaults. In both
     * cases the six figure views and the avatar are then written straight from UserStatus.
     */
    public void updateUserStates() {
        UserStatus status = UserStatus.user();
        if (PreferenceUtils.isLogin()) {
            if (status.getMobile() != null) {
                Log.d("www","set text for user ");
                loginOrRegister.setText(status.getMobile());
                userLever.setVisibility(View.VISIBLE);
                userLever.setText(status.getLevelName());
            }

            // The %s is replaced by getLevelRate before Html.fromHtml parses the markup. A rate of
            // 1.5 gives the black label followed by 1.5 in orange.
            String s = String.format("<font color=black>奖励倍数:</font><font color='#ff8728' >%s</font>", UserStatus.user().getLevelRate());
            ((TextView) mMyMainView.findViewById(R.id.mymain_goldrate)).setText(Html.fromHtml(s));
        } else {
            loginOrRegister.setText("登录/注册");
            userLever.setVisibility(View.INVISIBLE);

            ((TextView) mMyMainView.findViewById(R.id.mymain_gold_balance)).setText(Html.fromHtml("余额:<font color='#ff8728'>0</font>"));
            ((TextView) mMyMainView.findViewById(R.id.mymain_goldrate)).setText(Html.fromHtml("<font color=black>奖励倍数:</font><font color='#ff8728'> %100</font>"));
        }

        balance = (TextView) mMyMainView.findViewById(R.id.balance);
        balance.setText(UserStatus.user().getBalance());
        TextView mutual = (TextView) mMyMainView.findViewById(R.id.crashing);
        mutual.setText(UserStatus.user().getMutualBalance());
        bidmoney = (TextView) mMyMainView.findViewById(R.id.bidmoney);
        bidmoney.setText(UserStatus.user().getRechargeBalance());
        TextView noRechargeBalance = (TextView) mMyMainView.findViewById(R.id.noRechargeBalance);
        noRechargeBalance.setText(UserStatus.user().getNoRechargeBalance());
        TextView useBalance = (TextView) mMyMainView.findViewById(R.id.useBalance);
        useBalance.setText(UserStatus.user().getNoRechargeCode());
        TextView noBidMoney = (TextView) mMyMainView.findViewById(R.id.noBidMoney);
        noBidMoney.setText(UserStatus.user().getNoBidMoney());

        // 加载用户头像
        String ico = UserStatus.user().getIco();
        // Both a Java null and the literal string "null" count as having no avatar and fall back
        // to the default image.
        if (ico != null && !ico.equals("null")) {
            // The file is fetched asynchronously and decoded from the local path it returns. A
            // bitmap with zero width or height is not applied, and any exception during decoding
            // is only logged, which leaves the previous image in place.
            WebServiceManager.getInstance().loadHttpFile(getContext(), UserStatus.user().getIco(), new WebServiceManager.HttpCallback() {
                @Override
                public void onResonse(boolean success, String filePath) {
                    if (success) {
                        try {
                            Bitmap bmp = BitmapUtils.loadMyBitmap(getContext(), filePath);
                            Log.d("www","icon info  :"+bmp.getWidth()  + " , "+bmp.getHeight() );
                            if(bmp.getHeight()!= 0 && bmp.getWidth()!=0){
                                ((ImageView) mMyMainView.findViewById(R.id.my_information)).setImageBitmap(bmp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // 使用默认的头像
            ImageView head = (ImageView) mMyMainView.findViewById(R.id.my_information);
            // getActivity() is null while the fragment is detached, and in that case the default
            // image is not set.
            if (getActivity() != null) {
                head.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_default_user));
            }
        }

        // Each render copies the agent type and QR code from UserStatus into these fields.
        agentType = status.getAgentType();
        qrCode = status.getAgentQrCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("www", "onActivityResult ");
        updateUserStates();
        Log.d("www", "fragment ");
    }

    public void hasBack(boolean hasBack){
        mHasBack=hasBack;
    }

    public void setLink(String link){
        mLink=link;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceUtils.isLogin()) {
            mBalanceGetModel.getBalance(this, MyProgressDialog.getProgressDialog(getContext()));
            updateUserStates();
            refreshCount();
            mProductRecommendModel.recommend(this,null,null,true);
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        this.mIsHidden=isHidden;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataChangedReceiver);
    }

    @Override
    public void onRefresh(int id) {
        mProductRecommendModel.recommend(this,null,null,true);
        if (PreferenceUtils.isLogin()) {
            mBalanceGetModel.getBalance(this, MyProgressDialog.getProgressDialog(getContext()));
        }
    }

    @Override
    public void onLoadMore(int id) {
        mProductRecommendModel.recommendMore(this,null,null);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if(api.getClass() == EcRecommendProductListApi.class) {
            mXlistView.stopRefresh();
            mXlistView.stopLoadMore();

            // With products, the block is shown and bound, the footer is shown, and pulling to
            // load more is enabled only when more == 1; with more == 0 the footer stays visible
            // but pulling is disabled. With no products, both the block and the footer are hidden.
            if(mProductRecommendModel.products.size()>0) {
                mRecommendProductChildView.setVisibility(View.VISIBLE);
                mRecommendProductView.bindData(mProductRecommendModel.products);
                mXlistView.setPullLoadEnable(true);
                mXlistView.loadMoreShow();

                if(mProductRecommendModel.more == 1){
                    mXlistView.setPullLoadEnable(true);
                }else{
                    mXlistView.setPullLoadEnable(false);
                }
            }else{
                mRecommendProductChildView.setVisibility(View.GONE);
                mXlistView.setPullLoadEnable(false);
                mXlistView.loadMoreHide();
            }
        }else if(api.getClass() == EcBalanceGetApi.class){
            // An empty amount or the literal "null" leaves the balance line with its previous
            // text, either the logged-out default of 0 or an earlier value. Otherwise the output
            // of Utils.formatBalance is inserted. The logged-in branch of updateUserStates never
            // touches this line, so the text set here stays.
            if(!TextUtils.isEmpty(mBalanceGetModel.amount) && !mBalanceGetModel.amount.equals("null")){
                String s = String.format("余额:<font color='#ff8728'> %s</font>",Utils.formatBalance(mBalanceGetModel.amount ));
                ((TextView) mMyMainView.findViewById(R.id.mymain_gold_balance)).setText(Html.fromHtml(s));
            }
            // Re-renders the other figures and the avatar from UserStatus after each balance
            // response.
            updateUserStates();
        }else if(api.getClass() == EcProductLikedListApi.class){
            ((TextView) mMyMainView.findViewById(R.id.tv_my_collect_num)).setText(""+mProductFavoritedModel.productTotalCount);
        }else if(api.getClass() == EcOrderListApi.class){
            ((TextView) mMyMainView.findViewById(R.id.tv_my_order_num)).setText(""+mOrderListModel.ordersTotalCount);
        }
    }

    /**
     * Binds any recommendation JSON held by AppDataCenter before the first network response
     * arrives. An empty cache does nothing. A cache with zero products hides the outer view only
     * when NetUtil reports no network, and otherwise leaves the view for the live response. JSON
     * that cannot be parsed is logged and ignored.
     */
    private void readProductCache() {
        String dataString= AppDataCenter.getInstance().getRecommendProductData();
        if(!TextUtils.isEmpty(dataString)){
            try {
                JSONObject jsonObject=new JSONObject(dataString);
                EcRecommendProductListResponse response=new EcRecommendProductListResponse();
                response.fromJson(jsonObject);
                if(response.products.size()==0){
                    if(!NetUtil.checkNet(getActivity())){
                        mRecommendProductView.setVisibility(View.GONE);
                    }
                    return;
                }
                mRecommendProductView.setVisibility(View.VISIBLE);
                mRecommendProductView.bindData(response.products);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Same login-or-account-details pattern as the handlers below, with type 10. The View argument
     * is not read.
     */
    public void onTotalRechargeClick(View view) {
        if (!PreferenceUtils.isLogin()) {
            Intent intent = new Intent(getContext(), ActivityUserRegister.class);
            startActivityForResult(intent, 100);
        } else {
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("type", 10);
            ActivityManager.startFragment(getContext(), "账户详情", extra);
        }
    }

    /**
     * Called from both the mutualTv label and the crashing value view, with type 2.
     */
    public void onMutualClick(View view) {
        if (!PreferenceUtils.isLogin()) {
            Intent intent = new Intent(getContext(), ActivityUserRegister.class);
            startActivityForResult(intent, 100);
        } else {
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("type", 2);
            ActivityManager.startFragment(getContext(), "账户详情", extra);
        }
    }

    /**
     * Called from both the chargeTv label and the bidmoney value view, with type 1.
     */
    public void onChargeClick(View view) {
        if (!PreferenceUtils.isLogin()) {
            Intent intent = new Intent(getContext(), ActivityUserRegister.class);
            startActivityForResult(intent, 100);
        } else {
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("type", 1);
            ActivityManager.startFragment(getContext(), "账户详情", extra);
        }
    }

    /**
     * Assigned in updateUserStates and read by the getUserInfo callback, which checks it for null
     * first.
     */
    TextView bidmoney;

    /**
     * Called from both the noBidMoney label and its value view, with type 11.
     */
    private void gotoNoBidMoney() {
        if (!PreferenceUtils.isLogin()) {
            Intent intent = new Intent(getContext(), ActivityUserRegister.class);
            startActivityForResult(intent, 100);
        } else {
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("type", 11);
            ActivityManager.startFragment(getContext(), "账户详情", extra);
        }
    }

    // 更新用户的积分余额
    private void getUserInfo() {
        // Refreshes three money fields in UserStatus from datas.user in the response, passing each
        // through ConvertUtil.adjustNullValueToZero, then updates only the balance and bidmoney
        // views if they exist. totalRecharge is stored but not shown here. A failed request
        // changes nothing, and any parse error is only logged.
        WebServiceManager.getInstance().getUserInfo(new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(boolean success, String resp) {
                if (success) {
                    try {
                        JSONObject jObj = new JSONObject(resp);
                        JSONObject datas = jObj.getJSONObject("datas");
                        JSONObject user = datas.getJSONObject("user");

                        UserStatus userStatus = UserStatus.user();
                        // optString returns an empty string for a missing key instead of throwing,
                        // so a missing field goes on to adjustNullValueToZero rather than stopping
                        // the update.
                        userStatus.setBalance(ConvertUtil.adjustNullValueToZero(user.optString("balance")));
                        userStatus.setRechargeBalance(ConvertUtil.adjustNullValueToZero(user.optString("rechargeBalance")));
                        userStatus.setTotalRecharge(ConvertUtil.adjustNullValueToZero(user.optString("totalRecharge")));

                        if (balance != null) {
                            balance.setText(UserStatus.user().getBalance());
                        }

                        if (bidmoney != null) {
                            bidmoney.setText(UserStatus.user().getRechargeBalance());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Inner receiver that also keeps an explicit reference to the fragment and re-renders the
     * panel from UserStatus on each broadcast it receives.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        FragmentMyMainNew myMain;

        public MyBroadcastReceiver(FragmentMyMainNew myMain) {
            this.myMain = myMain;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("data");
            myMain.updateUserStates();
        }
    }

    /**
     * Overwritten from UserStatus on every updateUserStates call.
     */
    private int agentType = 0;
    private String qrCode = null;

    // 代理信息
    private void getAgentInfo() {
        // Opens the agent screen in one of three forms: agentGet 1 passes the status as the extra,
        // 2 passes the whole agent data re-serialized to JSON as "content", and any other value
        // opens the screen with no extra. A body that fails to parse or has null data does
        // nothing, and an unsuccessful response shows its message as a toast. The callback's
        // success flag is not checked; the body is parsed either way.
        WebServiceManager.getInstance().getAgent(new WebServiceManager.HttpCallback() {
            @Override
            public void onResonse(boolean success, String content) {
                GetAgentResp response = GsonUtil.parseJson(content, GetAgentResp.class);
                if (response != null) {
                    if (response.isSuccess()) {
                        GetAgentData agentData = response.getData();
                        if (agentData != null) {
                            int agentGet  = agentData.getAgentGet();
                            if (agentGet == 1) {
                                HashMap<String, Object> extra = new HashMap<String, Object>();
                                extra.put("status", agentGet );
                                ActivityManager.startFragment(getContext(), "我要代理", extra);

                            } else if (agentGet == 2) {
                                HashMap<String, Object> extra = new HashMap<String, Object>();
                                extra.put("content", GsonUtil.getJson(agentData));
                                ActivityManager.startFragment(getContext(), "我要代理", extra);
                            } else {
                                // 不带参数
                                ActivityManager.startFragment(getContext(), "我要代理");
                            }
                        }
                    } else {
                        ToastUtil.toastShow(getContext(), response.getMsg());
                    }
                }
            }
        });
    }
}
