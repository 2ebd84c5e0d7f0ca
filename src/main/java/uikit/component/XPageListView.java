/*
 * Makes a list behave like a pager: when a finger lifts, it finds the row under a fixed point near
 * the screen's centre and scrolls that row flush to the top, then reports the row's position
 * through PagerScrollListener. A status field, set from Message events received on the shared
 * EventBus, tells onTouchEvent which vertical moves to swallow so that an inner scroll view or web
 * view keeps the gesture. The view registers on the bus at construction and again on attach, and
 * it unregisters on detach. setPagerScrollListener must be called before the first release or
 * cancel, because both call the listener without a null check.
 */
package uikit.component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import foundation.eventbus.EventBus;

import uikit.component.view.XListView;

public class XPageListView extends XListView {

    /**
     * These status values are matched against the Message codes in onEvent and are stored only in
     * mListViewStatus.
     */
    private int STATUS_DEFAULT = 0;
    private int STATUS_LIST_UP = 1;
    private int STATUS_LIST_DOWN = 2;
    private int STATUS_WEB_UP = 3;

    /**
     * 屏幕宽
     */
    private int mScreenWidth;
    /**
     * 屏幕高
     */
    private int mScreenHeight;

    /**
     * 当前可见点的位置
     */
    private int mCurrentPointPosition = 0;

    /**
     * listView 的状态
     */
    private int mListViewStatus = STATUS_DEFAULT;

    /**
     * 当上下滑动的时候的辅助计算用的两个变量
     */
    private float mOldY;
    private float mYs;

    public XPageListView(Context context) {
        super(context);
        init(context);
    }

    public XPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XPageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        if (!EventBus.getDefault().isregister(this))
            EventBus.getDefault().register(this);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display size in pixels is read once, here, and the probe point used in ACTION_UP is
        // derived from it.
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * 主要的两项：<br />
     * 1.判断当前ListView的状态<br />
     * 2.判断当前可见点的位置<br />
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //按下时触点在边缘就不做响应
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            // Returning false for the down event refuses the whole gesture, so none of its later
            // events reach this view.
            return false;
        }
        int action = ev.getAction();
        // Masking drops the pointer-index bits that getAction can carry for multi-touch events.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
                // The next gesture measures from its own start, as after a release.
                mOldY = 0;
                mYs = 0;
                // 回滚到辅助点
                smoothScrollToPositionFromTop(mCurrentPointPosition, 0, 200);
                mScrollListener.scrollPager(mCurrentPointPosition);
                break;
            case MotionEvent.ACTION_UP:

                // 重置上下滑动的辅助变量
                mOldY = 0;
                mYs = 0;

                try {
                    int childcount = this.getChildCount();
                    Rect rect = new Rect();
                    View childview;
                    // 循环遍历子View，判断当前可见点的坐标是在哪个子view范围内，并记录其位置
                    for (int i = 0; i < childcount; i++) {
                        childview = this.getChildAt(i);
                        childview.getHitRect(rect);
                        // 判断哪个子view 的rect区域里面包含(屏幕宽/2.2, 屏幕高/2.2)这个点
                        if (rect.contains((int) (mScreenWidth / 2.2), (int) (mScreenHeight / 2.2))) {
                            // If no child contains the point, the previously recorded position is
                            // kept.
                            mCurrentPointPosition = this.getPositionForView(childview);
                            break;
                        }
                    }
                    // In STATUS_LIST_UP the snap waits 500 ms on a Handler bound to the current
                    // thread's looper; the position is read when the message runs, not when it is
                    // posted.
                    if (mListViewStatus == STATUS_LIST_UP) {
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                smoothScrollToPositionFromTop(mCurrentPointPosition, 0, 200);
                                mScrollListener.scrollPager(mCurrentPointPosition);
                            }
                        }.sendEmptyMessageDelayed(0, 500);
                    } else {
                        smoothScrollToPositionFromTop(mCurrentPointPosition, 0, 200);
                        mScrollListener.scrollPager(mCurrentPointPosition);
                    }

                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from the probe or the scroll is only printed,
                    // and the release then ends without a snap.
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Zero doubles as "not yet set", so mOldY comes from the first move rather than
                // the down event; a first move at exactly y = 0 leaves it unset until a later
                // move.
                if (mOldY == 0) {
                    mOldY = ev.getY(); // 获取当前的Y轴的位置
                }
                // Example: a first move at y = 400 and a later move at y = 350 give mYs = -50, an
                // upward finger motion.
                mYs = ev.getY() - mOldY;

                // Returning true without calling super consumes the move, so the list does not
                // scroll: upward moves in STATUS_LIST_UP or STATUS_WEB_UP, and downward moves in
                // STATUS_LIST_DOWN while the first visible row sits flush with the list's top.
                if (mListViewStatus == STATUS_LIST_UP && mYs < 0) {
                    //ListView 正在向上滑动的时候
                    return true;
                } else if (mListViewStatus == STATUS_LIST_DOWN && mYs > 0 && this.getChildAt(0).getTop() == 0) {
                    //ListView 正在向下滑动的时候
                    return true;
                } else if (mListViewStatus == STATUS_WEB_UP && mYs < 0) {
                    //WebView正在向上滑动
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Every event delivered by the bus is cast to Message. YsnowScrollViewPageOne posts 10055 and
     * 10056 at its top and bottom during an armed gesture, YsnowWebView posts 10057 at its top,
     * and both post 10058 on each touch down, which returns this list to STATUS_DEFAULT.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10055) {
            mListViewStatus = STATUS_LIST_UP;
        } else if (msg.what == 10056) {
            mListViewStatus = STATUS_LIST_DOWN;
        } else if (msg.what == 10057) {
            mListViewStatus = STATUS_WEB_UP;
        } else if (msg.what == 10058) {
            mListViewStatus = STATUS_DEFAULT;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init normally registers already; the check prevents a second registration and registers
        // again after a detach followed by a reattach.
        if (!EventBus.getDefault().isregister(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isregister(this))
            EventBus.getDefault().unregister(this);
    }

    private PagerScrollListener mScrollListener;

    public void setPagerScrollListener(PagerScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Called with the list position the view snaps to after each release or cancel.
     */
    public interface PagerScrollListener {
        void scrollPager(int position);
    }
}
