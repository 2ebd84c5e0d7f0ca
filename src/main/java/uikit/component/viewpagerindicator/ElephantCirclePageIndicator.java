/*
 * Passes all three constructors through to CirclePageIndicator and adds no behaviour, so it
 * measures and draws exactly as that class does.
 */
package uikit.component.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circle indicator used under the app's own pagers (ElephantViewPager, NoScrollViewPager).
 */
public class ElephantCirclePageIndicator extends CirclePageIndicator {

    public ElephantCirclePageIndicator(Context context) {
        super(context);
    }

    public ElephantCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElephantCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
