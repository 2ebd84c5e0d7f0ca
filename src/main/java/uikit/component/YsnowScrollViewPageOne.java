/*
 * Lets a vertical ScrollView hand a gesture to its outer pager once its content reaches an edge.
 * On each touch down it posts code 10058 and blocks interception by its grandparent, and if it was
 * last at an edge it arms mTouchNext. During an armed gesture, a move at the bottom with the
 * finger going up posts 10056 and a move at the top with the finger going down posts 10055; either
 * one lets the grandparent intercept again. A move anywhere else disarms the gesture, and
 * onScrollChanged keeps the edge status current as the content scrolls.
 */
package uikit.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import foundation.eventbus.EventBus;

public class YsnowScrollViewPageOne extends ScrollView {

    /**
     * 三个状态值，用于描述当前滑动的部分是ScrollView自己还是父窗体
     */
    private int SCROLL_TO_SELF = 0;
    private int SCROLL_TO_PARENT_UP = 1;
    private int SCROLL_TO_PARENT_DOWN = 1;

    /**
     * 当前滑动的状态
     */
    private int mSCrollStatus = SCROLL_TO_PARENT_UP;

    /**
     * 判断发生ACTION_DOWN事件后是否调用底层的上下页切换事件
     */
    private boolean mTouchNext = false;

    /**
     * 辅助变量
     */
    private float oldY, oldX;

    /**
     * 构造函数
     */
    public YsnowScrollViewPageOne(Context context) {
        this(context, null);
    }

    public YsnowScrollViewPageOne(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YsnowScrollViewPageOne(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //发现点击,将所有父控件置为不可滑动状态
                this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY(); // 获取当前的Y轴的位置
                oldX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down position, not from the previous move, so
                // its sign gives the net direction since the finger went down.
                float yOffsetSum = ev.getY() - oldY;
                // 滚动的时候需要的辅助变量
                int height = this.getChildAt(0).getMeasuredHeight();
                int scrollY = this.getScrollY();
                int nScrollViewHeight = this.getHeight();

                // Example: child 2000 px tall, view 800 px, scrollY 1200 gives 800 + 1200 = 2000,
                // the bottom. Content shorter than the view is always at its bottom; padding is
                // not room for the content. A negative offset means the finger moved up.
                if (yOffsetSum < 0 && (nScrollViewHeight - getPaddingTop() - getPaddingBottom() + scrollY) >= height) {
                    // 已滑动到底部
                     mSCrollStatus = SCROLL_TO_PARENT_DOWN;
                    // mTouchNext is armed only by a down event in onInterceptTouchEvent, so a
                    // switch fires only for gestures that began while the view already sat at an
                    // edge.
                    if (mTouchNext) {
                        Message msg = new Message();
                        msg.what = 10056;
                        EventBus.getDefault().post(msg);
                        // Allowing interception again lets the grandparent take the rest of the
                        // gesture; while the gesture stays armed, the message is posted on every
                        // such move, not once.
                        this.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (yOffsetSum > 0 && scrollY == 0) {
                    // 已滑动到顶部
                    mSCrollStatus = SCROLL_TO_PARENT_UP;
                    if (mTouchNext) {
                        Message msg = new Message();
                        msg.what = 10055;
                        EventBus.getDefault().post(msg);
                        this.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // 不在底层就不要触发上下切换页
                    mSCrollStatus = SCROLL_TO_SELF;
                    // Disarming lasts until the next down, so a gesture that scrolls the content
                    // into an edge cannot switch pages until the finger lifts and presses again.
                    mTouchNext = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                //父控件仍保持不拦截触摸事件
                this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture first sends XPageListView back to STATUS_DEFAULT through code
                // 10058.
                Message msg = new Message();
                msg.what = 10058;
                EventBus.getDefault().post(msg);
                this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = ev.getY(); // 获取当前的Y轴的位置
                oldX = ev.getX();
                if (mSCrollStatus != SCROLL_TO_SELF) {
                    // 只有在底层情况下才去设置实质的上下切换
                    mTouchNext = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float xOffset = ev.getX() - oldX;
                float yOffset = ev.getY() - oldY;

                // Example: 15 px to the left with 3 px of vertical drift gives xOffset -15 and
                // |yOffset| 3, which counts as a left swipe and is released to the grandparent; a
                // right swipe, or a drift of 5 px or more, is not.
                if (xOffset < -10 && Math.abs(yOffset) < 5) {
                    // 视为左右滑动
                    this.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        int scrollY = this.getScrollY(); // 当前的滚动条的位置
        int height = this.getHeight(); // ScrollView 的高度
        int scrollViewMeasuredHeight = this.getChildAt(0).getMeasuredHeight(); // 子控件的测量高度
        // Both checks run. When the content fits inside the view, scrollY 0 also passes the bottom
        // test, so the bottom status is the one set last.
        if (scrollY == 0) {
            // ScrollView 已经滑动到顶部
            mSCrollStatus = SCROLL_TO_PARENT_UP;
        }
        if ((scrollY + height - getPaddingTop() - getPaddingBottom()) >= scrollViewMeasuredHeight) {
            // ScrollView 已经滑到了底部
            mSCrollStatus = SCROLL_TO_PARENT_DOWN;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
