/*
 * Lets a WebView hand a downward gesture to its outer container once the page is scrolled to its
 * top. On each touch down it posts code 10058 and blocks interception by its grandparent, and if
 * it was last at the top it arms mTouchNext. A move in which the finger is not going up, made
 * while the page is at its top, posts 10057 and lets the grandparent intercept again. Any other
 * move disarms the gesture until the next down, and onScrollChanged records the vertical offset in
 * mTop.
 */
package uikit.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import foundation.eventbus.EventBus;

public class YsnowWebView extends WebView {

    /**
     * 状态值，表示scroll的状态在自己内部还是在父窗体内部
     */
    private int SCROLL_TO_SELF = 0;
    private int SCROLL_TO_PARENT = 1;

    /**
     * 记录scroll的状态
     */
    private int mSCrollStatus = SCROLL_TO_PARENT;

    /**
     * 判断发生ACTION_DOWN事件后是否调用底层的上下页切换事件
     */
    private boolean mTouchNext = false;

    /**
     * 记录按下时的Y位置，用于判断滑动方向
     */
    private float oldY;

    /**
     * 当前滚动的顶部位置
     */
    private int mTop;

    public YsnowWebView(Context context) {
        super(context);
    }

    public YsnowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YsnowWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                //发现点击,将所有父控件置为不可滑动状态
                this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY(); // 获取当前的Y轴的位置
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Example: with a down at y = 300 and mTop 0, a move to y = 300 or y = 360 counts
                // as a pull at the top; because the test is >=, a move with no vertical travel
                // also qualifies.
                if (ev.getY() - oldY >= 0 && mTop == 0) {
                    // 向下滑动 && 到达顶端
                    mSCrollStatus = SCROLL_TO_PARENT;
                    if (mTouchNext) {
                        Message msg = new Message();
                        msg.what = 10057;
                        EventBus.getDefault().post(msg);
                        // Posted on every such move while the gesture is armed; the grandparent
                        // may then intercept the rest of the gesture.
                        this.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    //处在不能向上切页的状态
                    mSCrollStatus = SCROLL_TO_SELF;
                    // A gesture that leaves the top, or moves upward, cannot switch pages again
                    // until the next down.
                    mTouchNext = false;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                //父控件仍保持不拦截触摸事件
                this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                Message msg = new Message();
                msg.what = 10058;
                EventBus.getDefault().post(msg);
                //禁止父控件拦截触摸事件
                this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                //记录当前的Y位置
                oldY = ev.getY(); // 获取当前的Y轴的位置
                // A new view starts as SCROLL_TO_PARENT, at the top, so its first gesture can arm a
                // switch. A move away from the top sets SCROLL_TO_SELF for the next gesture.
                if (mSCrollStatus != SCROLL_TO_SELF) {
                    mTouchNext = true;
                }
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // mTop takes the new vertical offset, and 0 marks the page's top. That lets moves count as
        // pulls at the top and lets the next down arm a switch.
        mTop = t;
        if (t == 0) {
            mSCrollStatus = SCROLL_TO_PARENT;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
