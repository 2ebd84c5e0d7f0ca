package uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows (it sits inside a scrolling list), its cells parted by lines
 * (the grid's background shows through the spacing).
 */
public class NoScrollLineGridView extends GridView {

    public NoScrollLineGridView(Context context) {
        super(context);
    }

    public NoScrollLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
