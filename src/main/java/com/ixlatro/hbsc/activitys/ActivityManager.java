/*
 * Hosts one fragment per screen: a caller passes a title to startFragment, and onCreate reads it
 * back from the intent, shows it in the title bar and looks up the fragment class in FRAGMENTS,
 * falling back to an empty fragment. mFragment joins the two halves, because startFragment called
 * with this activity as context launches through the hosted fragment so the result returns there.
 * The share view and icon are only handed out; fragments decide when to show them.
 */
package com.ixlatro.hbsc.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;
import com.ixlatro.hbsc.fragments.FragmentAccountList;
import com.ixlatro.hbsc.fragments.FragmentAgent;
import com.ixlatro.hbsc.fragments.FragmentAuthNew;
import com.ixlatro.hbsc.fragments.FragmentBidNew;
import com.ixlatro.hbsc.fragments.FragmentDeposit;
import com.ixlatro.hbsc.fragments.FragmentEmpty;
import com.ixlatro.hbsc.fragments.FragmentHelp;
import com.ixlatro.hbsc.fragments.FragmentMyInvitation;
import com.ixlatro.hbsc.fragments.FragmentPrivate;
import com.ixlatro.hbsc.fragments.FragmentProtocol;
import com.ixlatro.hbsc.fragments.FragmentRank;
import com.ixlatro.hbsc.fragments.FragmentReturnCach;
import com.ixlatro.hbsc.fragments.FragmentSuccessProjectDetail;
import com.ixlatro.hbsc.fragments.FragmentTransToGold;
import com.ixlatro.hbsc.fragments.FragmentUserAgreement;
import com.ixlatro.hbsc.fragments.FragmentWithrawCach;

import java.util.HashMap;
import java.util.Map;

/**
 * One screen with a title bar hosting the fragment that the launch title names. The extra
 * "userParam" carries the caller's map to the fragment.
 */
public class ActivityManager extends FragmentActivity implements FragmentHelp {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USER_PARAM = "userParam";

    /** Request code of a screen started from a hosted fragment; its result goes to that fragment. */
    public static final int REQUEST_SUB_SCREEN = 200;
    /** Launch title -> fragment class, the titles written as their callers write them. */
    private static final Map<String, Class<? extends Fragment>> FRAGMENTS = new HashMap<String, Class<? extends Fragment>>();

    static {
        // Keys must match the callers' titles exactly; a title spelled differently finds no entry
        // and opens FragmentEmpty, with the title still shown.
        FRAGMENTS.put("充值", FragmentDeposit.class);
        FRAGMENTS.put("提现", FragmentWithrawCach.class);
        FRAGMENTS.put("提现管理", FragmentReturnCach.class);
        FRAGMENTS.put("换金币", FragmentTransToGold.class);
        FRAGMENTS.put("成功案例详情", FragmentSuccessProjectDetail.class);
        FRAGMENTS.put("用户协议", FragmentUserAgreement.class);
        FRAGMENTS.put("服务协议", FragmentProtocol.class);
        FRAGMENTS.put("隐私政策", FragmentPrivate.class);
        FRAGMENTS.put("排行榜", FragmentRank.class);
        FRAGMENTS.put("额度卡券列表", FragmentAccountList.class);
        FRAGMENTS.put("我要竞标", FragmentBidNew.class);
        FRAGMENTS.put("授权帮助", FragmentAuthNew.class);
        FRAGMENTS.put("邀请好友", FragmentMyInvitation.class);
        FRAGMENTS.put("我要代理", FragmentAgent.class);
    }

    /**
     * Set in onCreate, fresh or restored; until then startFragment falls back to
     * context.startActivity.
     */
    private TextView mTitleText;
    private Fragment mFragment;
    private View mShareView;
    private ImageView mShareIcon;

    public static void startFragment(Context context, String title) {
        startFragment(context, title, null);
    }

    /**
     * userParam travels as a Serializable extra; a null map is simply not added.
     */
    public static void startFragment(Context context, String title, HashMap userParam) {
        Intent intent = new Intent(context, ActivityManager.class);
        intent.putExtra(EXTRA_TITLE, title);
        if (userParam != null)
            intent.putExtra(EXTRA_USER_PARAM, userParam);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From a hosted fragment the started screen's result comes back to that fragment.
        if (context instanceof ActivityManager && ((ActivityManager) context).mFragment != null
                && ((ActivityManager) context).mFragment.isAdded())
            ((ActivityManager) context).mFragment.startActivityForResult(intent, REQUEST_SUB_SCREEN);
        else
            context.startActivity(intent);
    }

    /**
     * The fragment for a launch title; a title with no fragment gets FragmentEmpty.
     */
    protected static Fragment createFragment(String title) {
        // HashMap accepts a null key, so a launch without a title also gets FragmentEmpty.
        Class<? extends Fragment> clazz = FRAGMENTS.get(title);
        if (clazz == null)
            return new FragmentEmpty();
        try {
            // newInstance needs a public no-argument constructor; any failure is rethrown
            // unchecked and crashes onCreate.
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        mTitleText = (TextView) findViewById(R.id.host_title);
        mShareView = findViewById(R.id.host_share);
        mShareIcon = (ImageView) findViewById(R.id.host_share_icon);
        // Back just finishes; unless setResult was called, a caller waiting for a result receives
        // RESULT_CANCELED.
        findViewById(R.id.host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // title is a String, so this resolves to the String overload below and only the title bar
        // text changes.
        setTitle(title);
        // After recreation the FragmentManager has already restored the fragment, so adding a new
        // one would stack a second copy in the container.
        if (savedInstanceState == null) {
            mFragment = createFragment(title);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.host_container, mFragment)
                    .commit();
        } else {
            // Re-fetched so mFragment points at the restored fragment again and startFragment
            // keeps routing results to it.
            mFragment = getSupportFragmentManager().findFragmentById(R.id.host_container);
        }
    }

    /** Shows title in the title bar; null keeps the current one. */
    @Override
    public void setTitle(String title) {
        if (title != null)
            mTitleText.setText(title);
    }

    /** The share button of the title bar, hidden until a fragment shows it. */
    public View getShareView() {
        return mShareView;
    }

    /**
     * Returned as is, like getShareView; nothing in this activity changes it.
     */
    public ImageView getShareIcon() {
        return mShareIcon;
    }
}
