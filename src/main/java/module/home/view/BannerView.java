/*
 * Auto-rotating image banner. bindData fills a pager through BannerAdapter and shows the dot
 * indicator only when there is more than one banner. It then schedules a Timer task that, after 3
 * s and every 3 s after that, posts the next page index to a Handler, which turns the page on the
 * view's thread. Touch scrolling pauses rotation and idle resumes it. The Timer is cancelled on
 * detach and recreated on attach; the Handler holds only a weak reference to the view.
 */
package module.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixlatro.hbsc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import module.home.adapter.BannerAdapter;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.ElephantViewPager;
import uikit.component.viewPager.NoScrollViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

public class BannerView extends LinearLayout {
    private ArrayList<BANNER>  mBannerList = new ArrayList<BANNER>();
    /** 广告图 **/
    private FrameLayout        mBannerView;
    private NoScrollViewPager  mViewPager;
    /**
     * First rotation comes 3000 ms after play starts; the interval equals this delay.
     */
    private Long DALAY = 3000L;// 首次播放延迟
    private Long PEROOD = DALAY;// 轮播间隔
    private Timer              mBannerTimer;
    private BannerTimerTask    mBannerTimerTask;
    private ElephantCirclePageIndicator  mBannerIndicator;
    private Context            mContext;
    /**
     * Written by the page-change listener and read on the timer thread to pick the next page.
     */
    private int                mCurrIndex;
    /**
     * Built during field initialisation, so the Handler is bound to the Looper of the thread that
     * constructs the view.
     */
    private MyHandler          mHandler        = new MyHandler(this);

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Each constructor starts a Timer, and with it a background thread.
        mBannerTimer = new Timer();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mBannerTimer = new Timer();
    }

    public BannerView(Context context) {
        super(context);
        mContext = context;
        mBannerTimer = new Timer();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Child lookups happen once; later calls, such as the one at the end of bindData, only reset
     * the index.
     */
    private void init() {
        if(mBannerView == null) {
            mBannerView = (FrameLayout)findViewById(R.id.banner_view);
            mBannerView.setVisibility(View.GONE);
        }

        if(mViewPager == null) {
            mViewPager = (NoScrollViewPager)findViewById(R.id.banner_pager);
            ViewGroup.LayoutParams param = mViewPager.getLayoutParams();
            // Pager height is half the screen width; for example, 1080 px wide gives a 540 px
            // tall, 2:1 banner.
            param.height = mContext.getResources().getDisplayMetrics().widthPixels / 2;
            mViewPager.setLayoutParams(param);
        }

        if(mBannerIndicator == null) {
            mBannerIndicator = (ElephantCirclePageIndicator)findViewById(R.id.indicator);
        }

        mCurrIndex = 0;
    }


    /**
     * 绑定广告数据
     */
    public void bindData(ArrayList<BANNER> bannerList) {
        mBannerList = bannerList;
        if(mBannerList.size() > 0){
            // One banner: swiping is disabled and dots are hidden. Zero banners hide the whole
            // frame.
            if(mBannerList.size() > 1){
                mViewPager.setNoScroll(false);
                mBannerIndicator.setVisibility(View.VISIBLE);
            } else{
                mViewPager.setNoScroll(true);
                mBannerIndicator.setVisibility(View.GONE);
            }
            mBannerView.setVisibility(View.VISIBLE);
        }else{
            mBannerView.setVisibility(View.GONE);
        }

        // Each bind builds a new adapter, so the pager restarts at page 0.
        mViewPager.setAdapter(new BannerAdapter(mContext, mBannerList));

        mBannerIndicator.setViewPager(mViewPager, 0);

        mBannerIndicator.requestLayout();

        mViewPager.setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mBannerIndicator.setCurrentItem(position);
                mCurrIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0: 停止滑动后恢复自动轮播
                if (state == ElephantViewPager.SCROLL_STATE_IDLE) {
                    // Any drag or settle cancels the pending task, so the timer never turns pages
                    // while the user is scrolling.
                    bannerStartPlay();
                } else {
                    bannerStopPlay();
                }
            }
        });

        // Play starts even with zero or one banner; the task then returns without posting.
        bannerStartPlay();

        // Resets mCurrIndex to 0 so it matches the fresh adapter's first page.
        init();
    }

    /**
     * A detached banner ends its Timer thread, so neither keeps the view or its screen; a reattach
     * starts a new one and plays again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBannerTimer == null) {
            mBannerTimer = new Timer();
            bannerStartPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling ends the timer thread and all its tasks; the null marks the timer for
        // re-creation in onAttachedToWindow.
        mBannerTimer.cancel();
        mBannerTimer = null;
    }

    public void bannerStartPlay() {

        // A cancelled Timer cannot take new tasks, so play is skipped while detached.
        if(mBannerTimer == null) {
            return;
        }

        // The old task is cancelled before the new one is scheduled, so at most one rotation task
        // runs.
        if(mBannerTimerTask != null) {
            mBannerTimerTask.cancel();
        }
        mBannerTimerTask = new BannerTimerTask();
        mBannerTimer.schedule(mBannerTimerTask, DALAY, PEROOD);
    }

    public void bannerStopPlay() {
        // Stops only the task; the timer thread stays alive for the next start.
        if(mBannerTimerTask != null) {
            mBannerTimerTask.cancel();
        }
        mBannerTimerTask = null;
    }

    class BannerTimerTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            // Runs on the timer thread; with fewer than two banners there is nothing to rotate.
            if (mBannerList.size() <= 1) {
                return;
            }
            // Next index wraps around; with 3 banners at index 2, (2 + 1) % 3 = 0.
            message.what = (mCurrIndex + 1) % mBannerList.size();
            mHandler.sendMessage(message);
        }
    }
    /**
     * Static with a weak reference, so queued messages do not keep the view alive; a message for a
     * collected view is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BannerView> bannerViewReference;

        private MyHandler(BannerView bannerView) {
            bannerViewReference = new WeakReference<BannerView>(bannerView);
        }

        @Override
        public void handleMessage(Message msg) {
            BannerView bannerView = bannerViewReference.get();
            if (bannerView != null) {
                bannerView.mViewPager.setCurrentItem(msg.what);
            }
        }
    }
}
