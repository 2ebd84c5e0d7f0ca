/*
 * A flag vetoes the pager's touch handling: while it is set, both touch hooks return false, so
 * drags neither swipe pages nor get taken from child views.
 */
package uikit.component.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be switched off (setNoScroll(true)); pages still change by code.
 */
public class NoScrollViewPager extends ElephantViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so ViewPager never sees the event while swiping is off.
        return !noScroll && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !noScroll && super.onInterceptTouchEvent(event);
    }
}
