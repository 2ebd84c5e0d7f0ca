package uikit.component.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager, with its own name for the page listener.
 */
public class ElephantViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public ElephantViewPager(Context context) {
        super(context);
    }

    public ElephantViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
