/*
 * While the list is at its top, touch moves resize a header box by the finger's travel divided by
 * 1.8. On release the header either locks at the ready height and fires onRefresh, or collapses.
 * The mRefreshing and mLoading flags gate each action, so no second refresh or load can start
 * until stopRefresh or stopLoadMore clears the flag. The footer text stays hidden until
 * setPullLoadEnable(true) or loadMoreShow.
 */
package uikit.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlatro.hbsc.R;

/**
 * A ListView with pull-to-refresh (drag the top down past the header's height and let go) and a
 * "load more" footer (tap it). The listener is told onRefresh/onLoadMore with its id; the owner
 * calls stopRefresh/stopLoadMore when the data has arrived.
 */
public class XListView extends ListView {
    /**
     * Finger travel is divided by this, so the header grows more slowly than the drag: a 90 px
     * move adds 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener mListener;
    private int mId;
    private TextView mHeader;
    private LinearLayout mFooter;
    private TextView mFooterText;
    /**
     * The header must be taller than this on release to start a refresh. It is 60 dp in pixels,
     * and the footer text is two thirds of it: 120 and 80 px at density 2.
     */
    private int mReadyHeight;
    /**
     * -1 means no gesture is in progress; the next event then records its raw Y as the starting
     * point.
     */
    private float mLastY = -1;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mRefreshing;
    private boolean mLoading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // Held in a box: a ListView row of height 0 would be measured at its natural height.
        LinearLayout headerBox = new LinearLayout(context);
        headerBox.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerBox, null, false);
        setHeaderHeight(0);

        mFooter = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setText(R.string.xlistview_footer_hint_normal);
        mFooter.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mReadyHeight * 2 / 3));
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
    }

    public void setXListViewListener(IXListViewListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling collapses any open header, but a refresh already running keeps mRefreshing set
        // until stopRefresh.
        if (!enable) setHeaderHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void loadMoreHide() {
        mFooterText.setVisibility(GONE);
    }

    public void loadMoreShow() {
        mFooterText.setVisibility(VISIBLE);
    }

    /** Shows the refreshing header and calls onRefresh, as a pull would. */
    public void startHeaderRefresh() {
        mRefreshing = true;
        mHeader.setText(R.string.xlistview_header_hint_loading);
        setHeaderHeight(mReadyHeight);
        if (mListener != null) mListener.onRefresh(mId);
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
        }
    }

    private void startLoadMore() {
        // A tap while a load is running is ignored, so onLoadMore fires once per stopLoadMore;
        // with pull load disabled, a tap does nothing.
        if (!mEnablePullLoad || mLoading) return;
        mLoading = true;
        mFooterText.setText(R.string.xlistview_footer_hint_loading);
        if (mListener != null) mListener.onLoadMore(mId);
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterText.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        // Negative heights from upward drags are clamped to 0, and a header of height 0 is also
        // set GONE.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
        mHeader.setVisibility(lp.height > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) mLastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the previous event, not from the start of the
                // gesture, so each move adds only its own travel.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeader.getLayoutParams().height;
                // Acts only at the top of the list and outside a refresh. An open header follows
                // the finger both ways, but a closed one opens only on a downward drag. Returning
                // true keeps the list from scrolling during the pull.
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (height + deltaY / PULL_RATIO));
                    // The hint uses the unclamped value. With height 100, ready height 120 and
                    // delta 45, the new height is 100 + 25 = 125, which is over 120, so the ready
                    // hint shows.
                    mHeader.setText(height + deltaY / PULL_RATIO > mReadyHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    return true;
                }
                break;
            // Up, cancel and any other action end the gesture: above the ready height the header
            // locks open and refreshes, otherwise it collapses.
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0) {
                    if (mHeader.getLayoutParams().height > mReadyHeight) {
                        startHeaderRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
