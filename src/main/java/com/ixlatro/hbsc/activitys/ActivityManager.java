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
import com.ixlatro.hbsc.fragments.FragmentEmpty;
import com.ixlatro.hbsc.fragments.FragmentHelp;

import java.util.HashMap;

/**
 * One screen with a title bar hosting the fragment that the launch title names. The extra
 * "userParam" carries the caller's map to the fragment.
 */
public class ActivityManager extends FragmentActivity implements FragmentHelp {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USER_PARAM = "userParam";

    private TextView mTitleText;
    private View mShareView;
    private ImageView mShareIcon;

    public static void startFragment(Context context, String title) {
        startFragment(context, title, null);
    }

    public static void startFragment(Context context, String title, HashMap userParam) {
        Intent intent = new Intent(context, ActivityManager.class);
        intent.putExtra(EXTRA_TITLE, title);
        if (userParam != null)
            intent.putExtra(EXTRA_USER_PARAM, userParam);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The fragment for a launch title (one line per title); a title with no fragment yet gets
     * FragmentEmpty.
     */
    protected static Fragment createFragment(String title) {
        return new FragmentEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        mTitleText = (TextView) findViewById(R.id.host_title);
        mShareView = findViewById(R.id.host_share);
        mShareIcon = (ImageView) findViewById(R.id.host_share_icon);
        findViewById(R.id.host_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.host_container, createFragment(title))
                    .commit();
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

    public ImageView getShareIcon() {
        return mShareIcon;
    }
}
