/*
 * Builds a bottom tab bar from the theme's tab items. Each tab gets a fragment, created lazily
 * from the item's link, and tabs are switched by hiding and showing those fragments. initTab
 * rebuilds the tab views and the fragment array from ThemeCenter and selects a starting tab.
 * onTabSelected hides every fragment, shows or creates the target, commits, and restyles every
 * tab's icon and text colour. EventBus messages trigger a cart refresh, a tab switch, or a full
 * rebuild after a theme or config change. Cart responses add up goods amounts into a badge on
 * every tab. mTabBarItem, mChildViewList and mTabFragments are indexed in parallel and are rebuilt
 * together.
 */
package module.home.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import appcore.api.theme.THEMEDATA;
import appcore.api.theme.TabBarItem;
import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.ixlatro.hbsc.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.view.CustomTabBarView;

import brarilia.SESSION;
import brarilia.model.CartInfoModel;
import brarilia.model.ConfigInfoModel;
import brarilia.protocol.EcCartGetApi;

/**
 * Fragment tab切换实现Fragment管理
 */
public class MainCustomTabFragment extends Fragment implements HttpApiResponse {

    /**
     * Tab views in the same order as mTabBarItem; entry i here, item i there and mTabFragments[i]
     * describe the same tab.
     */
    private ArrayList<CustomTabBarView> mChildViewList = new ArrayList<CustomTabBarView>();                       // tab列表

    private LinearLayout mTabLinear;                 // Tab 背景控件

    private FragmentManager mFragmentManager;       // Fragment管理类
    /**
     * Shared field that each switch or rebuild overwrites with a new transaction and commits
     * before returning.
     */
    private FragmentTransaction mTransaction;       // Fragment切换
    /**
     * Sized to the tab count; an entry is null until that tab is first selected, and is set back
     * to null when a rebuild removes it.
     */
    private Fragment[] mTabFragments;               // Tab 分页Fragment列表


    /**
     * The screen width is split evenly, for example 1080 pixels over 4 items gives 270 pixels per
     * tab.
     */
    private int mTabWidth;                                   // Tab每项宽度
    private CartInfoModel mCartInfoModel;
    private ArrayList<TabBarItem> mTabBarItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.custom_toolbar, container, false);

        //获取Fragment管理类
        mFragmentManager = getFragmentManager();

        init(view);

        // Unregistered in onDestroy; the isregister check avoids a second registration when the
        // view is created again.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * 初始化
     *
     * @param view 父视图
     */
    private void init(View view) {

        mTabLinear = (LinearLayout) view.findViewById(R.id.main_tool_bg);   // 背景图片

        initTab(false);

        mCartInfoModel = new CartInfoModel(getActivity());

    }

    /**
     * 初始化底部Tab
     */
    private void initTab(boolean is_home) {

        // Without a theme the bar is left as it is, and the tab lists keep their earlier contents
        // (empty or null on the first run).
        if (ThemeCenter.getInstance().getTheme() == null) {
            return;
        }

        // Old views and list entries are cleared first so the rebuilt list lines up with the new
        // items by index.
        mTabLinear.removeAllViews();
        mChildViewList.clear();


        THEMEDATA themeData = ThemeCenter.getInstance().getTheme();

        if (ThemeCenter.getInstance().getTabBackgroundImage() != null) {   // 有背景图

            mTabLinear.setBackground(new BitmapDrawable(ThemeCenter.getInstance().getTabBackgroundImage()));

        } else {

            mTabLinear.setBackgroundColor(ThemeCenter.getInstance().getTabBgColor());   // 标题栏背景色

        }

        mTabBarItem = themeData.tabBar.items;

        if (mTabBarItem.size() > 0) {

            // Integer division; leftover pixels are dropped, for example 1080 over 7 tabs gives
            // 154 each.
            mTabWidth = getResources().getDisplayMetrics().widthPixels / mTabBarItem.size();

            // 当前Tab页中fragment对应数组
            mTabFragments = new Fragment[mTabBarItem.size()];

            for (int i = 0; i < mTabBarItem.size(); i++) {
                final CustomTabBarView customTabBarView = (CustomTabBarView) View.inflate(getActivity(), R.layout.custom_toolbar_item, null);
                customTabBarView.setTabWidth(mTabWidth);
                customTabBarView.setLink(mTabBarItem.get(i).link);
                customTabBarView.setText(mTabBarItem.get(i).title);
                customTabBarView.setIcon(mTabBarItem.get(i).image.normal);
                customTabBarView.setTextColor(ThemeCenter.getInstance().getTabTextColorNormal());
                customTabBarView.setTag(i);

                // Final copy of the index for the click listener, since the loop variable changes.
                final int position = i;
                customTabBarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTabSelected(position);
                    }
                });

                mChildViewList.add(customTabBarView);
                mTabLinear.addView(customTabBarView);
            }

            // With is_home, the first tab whose link contains "://goto/index" is selected;
            // otherwise, or if none matches, tab 0 is selected.
            if (is_home) {
                boolean isFind = false;

                for (int i = 0; i < mTabBarItem.size(); i++) {
                    if (mTabBarItem.get(i).link.contains("://goto/index")) {   // 首页
                        isFind = true;
                        onTabSelected(i);
                        break;

                    }
                }

                if (!isFind) {
                    onTabSelected(0);
                }

            } else {
                onTabSelected(0);
            }


        }
    }

    /**
     * Tab 切换
     *
     * @param index 点击Tab索引
     */
    private void onTabSelected(final int index) {

        // A new transaction per switch: every existing fragment is hidden first, then only the
        // target is shown.
        mTransaction = mFragmentManager.beginTransaction();

        // 隐藏当前Fragment管理器对应的Fragment
        hideFragments(mTransaction);

        if (mTabFragments[index] == null) {// 如果改Fragment不存在，就创建

            // Created from the tab's link through DeepLinkingUtils, which receives the fragment
            // manager rather than this transaction.
            mTabFragments[index] = DeepLinkingUtils.getDeeplinkFragment(getActivity(), mFragmentManager, mTabBarItem.get(index).link);


        } else {// 如果存在，就显示
            mTransaction.show(mTabFragments[index]);
        }

        // If the link gave no fragment, nothing is committed and the tab styling is unchanged, so
        // the previous tab stays on screen.
        if (mTabFragments[index] != null) {

            // commitAllowingStateLoss lets a switch happen after the activity state is saved
            // without throwing.
            mTransaction.commitAllowingStateLoss();

            // The selected tab gets the selected icon and text colour; every other tab is reset to
            // normal.
            for (int i = 0; i < mChildViewList.size(); i++) {
                if (i == index) {
                    mChildViewList.get(i).setIcon(mTabBarItem.get(i).image.selected);
                    mChildViewList.get(i).setTextColor(ThemeCenter.getInstance().getTabTextColorSelected());
                } else {
                    mChildViewList.get(i).setIcon(mTabBarItem.get(i).image.normal);
                    mChildViewList.get(i).setTextColor(ThemeCenter.getInstance().getTabTextColorNormal());
                }
            }

        }
    }

    /**
     * 隐藏 Fragment
     *
     * @param transaction 事务机制
     */
    private void hideFragments(FragmentTransaction transaction) {

        for (int index = 0; index < mTabFragments.length; index++) {

            if (mTabFragments[index] != null)

                transaction.hide(mTabFragments[index]);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty token loads the cart for the badges; otherwise every tab's count view is
        // hidden.
        if (!SESSION.getInstance().getToken().equals("")) {
            mCartInfoModel.info(this);
        } else {
            for (int i = 0; i < mChildViewList.size(); i++) {

                mChildViewList.get(i).setCountViewGone();

            }
        }


    }


    /**
     * Casts each event to Message and branches on its what code.
     */
    public void onEvent(Object event) {

        Message message = (Message) event;

        if (message.what == 10014) {

            mCartInfoModel.info(this);
        }
        // 跳转到首页 Tab
        else if (message.what == 10030) {

            // Matches "://goto/home" and does not break, so when several tabs match, the last one
            // ends up selected.
            for (int i = 0; i < mTabBarItem.size(); i++) {
                if (mTabBarItem.get(i).link.contains("://goto/home")) {
                    onTabSelected(i);
                }
            }

        } else if (message.what == 10032) {


            // Message 10032 removes every created fragment, clears its slot, commits, and rebuilds
            // the bar starting on the home tab.
            mTransaction = mFragmentManager.beginTransaction();

            for (int index = 0; index < mTabFragments.length; index++) {

                if (mTabFragments[index] != null) {

                    mTransaction.remove(mTabFragments[index]);
                    mTabFragments[index] = null;
                }
            }

            mTransaction.commitAllowingStateLoss();
            initTab(true);
        } else if (message.what == 10083) {

            // Selects the second tab, so the theme needs at least two tab items.
            onTabSelected(1);

        } else if (message.what == 10046) {

            // Message 10046, posted by HomeFragment after a theme refresh, removes all fragments
            // and rebuilds starting on tab 0. It then refreshes the badges according to login
            // state.
            mTransaction = mFragmentManager.beginTransaction();

            for (int index = 0; index < mTabFragments.length; index++) {

                if (mTabFragments[index] != null) {

                    mTransaction.remove(mTabFragments[index]);
                    mTabFragments[index] = null;
                }
            }

            mTransaction.commitAllowingStateLoss();
            initTab(false);

            //刷新购物车数量
            if (SESSION.getInstance().getIsLogin()) {

                mCartInfoModel.info(this);
            } else {

                for (int i = 0; i < mChildViewList.size(); i++) {

                    mChildViewList.get(i).setCountViewGone();

                }
            }

        } else if (message.what == 10053) {

            // Config info is requested with this fragment as listener; its response is not
            // EcCartGetApi, so OnHttpResponse ignores it. The same rebuild then follows.
            ConfigInfoModel configInfoModel = new ConfigInfoModel(getActivity());
            configInfoModel.getConfigInfo(this);

            mTransaction = mFragmentManager.beginTransaction();

            for (int index = 0; index < mTabFragments.length; index++) {

                if (mTabFragments[index] != null) {

                    mTransaction.remove(mTabFragments[index]);
                    mTabFragments[index] = null;
                }
            }

            mTransaction.commitAllowingStateLoss();
            initTab(false);

            //刷新购物车数量
            if (SESSION.getInstance().getIsLogin()) {

                mCartInfoModel.info(this);
            } else {

                for (int i = 0; i < mChildViewList.size(); i++) {

                    mChildViewList.get(i).setCountViewGone();

                }
            }

        } else if (message.what == 10088) {


            Log.i("切换原生tab:", "切换原生tab");

            // Message 10088 switches to the second tab, then posts the title from message.obj
            // onward as message 10089.
            onTabSelected(1);

            String title = (String) message.obj;
            Log.i("切换:", title);

            Message titleMessage = new Message();
            titleMessage.what = 10089;
            titleMessage.obj = title;
            EventBus.getDefault().post(titleMessage);
            Log.i("EventBus:", title);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isregister(this)) {

            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {

        if (httpApi.getClass() == EcCartGetApi.class) {

            // Adds up amount over every good in every cart; for example, goods with amounts 2 and
            // 3 give 5.
            int count = 0;

            for (int i = 0; i < mCartInfoModel.cart.size(); i++) {

                for (int x = 0; x < mCartInfoModel.cart.get(i).goods.size(); x++) {

                    count += mCartInfoModel.cart.get(i).goods.get(x).amount;
                }

            }

            // The same total is set on every tab view.
            for (int i = 0; i < mChildViewList.size(); i++) {

                mChildViewList.get(i).setCount(count);

            }

        }
    }
}
