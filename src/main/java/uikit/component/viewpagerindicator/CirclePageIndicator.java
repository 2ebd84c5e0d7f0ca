/*
 * Draws one outlined circle per adapter page and one filled circle that slides between them.
 * onPageScrolled and setCurrentItem only store state and invalidate; onDraw then places the filled
 * circle (page + offset) steps from the first circle. Both onMeasure and onDraw read the page
 * count from the pager given to setViewPager, so a missing pager or adapter means zero circles and
 * nothing is drawn.
 */
package uikit.component.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of a ViewPager: outlined for the pages, filled for the current
 * one. The owner forwards onPageScrolled and setCurrentItem from its own page listener.
 */
public class CirclePageIndicator extends View {
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;
    private float mRadius;
    private float mSpac;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpac = 6 * density;
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(0xffcccccc);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xffffffff);
    }

    /** Gap between two circles, in dp. */
    public void setSpac(int spac) {
        // Takes the gap as whole dp and converts it with the screen density, as the constructor's
        // 6 dp default is.
        mSpac = spac * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        mViewPager = viewPager;
        mCurrentPage = initialPosition;
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    public void setCurrentItem(int item) {
        mCurrentPage = item;
        mPageOffset = 0;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) return 0;
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width fits every circle, the gaps between them and the padding. With 3 pages, radius
        // 8, gap 12 and no padding, that is 48 + 24 + 1 = 73 px; the extra pixel covers the float
        // truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mSpac + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) return;
        float step = 2 * mRadius + mSpac;
        float total = count * 2 * mRadius + (count - 1) * mSpac;
        // Centres the row: half the leftover width plus one radius gives the centre of the first
        // circle.
        float left = (getWidth() - total) / 2 + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPaintStroke);
        }
        // With page 1 and offset 0.5, the fill sits at left + 1.5 steps, halfway between the
        // second and third circles.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mRadius, mPaintFill);
    }
}
