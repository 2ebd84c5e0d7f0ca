/*
 * LinearLayout that, once inflated from XML, replaces its background with the background color
 * from ThemeCenter.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import appcore.model.ThemeCenter;

/**
 * 背景色
 */
public class BackgroundLinearLayout extends LinearLayout {

    /**
     * Constructors chain down to the three-argument one; none applies the theme color.
     */
    public BackgroundLinearLayout(Context context) {
        this(context, null);
    }

    public BackgroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackgroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview keeps the XML background and does not touch the theme
        // singleton.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        setBackgroundColor(ThemeCenter.getInstance().getBackgroundColor());
    }
}
