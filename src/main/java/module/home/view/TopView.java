/*
 * Title bar that, after inflation, finds its back, title, share and right-text children and styles
 * them from ThemeCenter. The back and share icons come from the theme, the title is set at H1 size
 * and the right text at H3, both in the theme text color. It sets no text, listeners or
 * visibility, so callers handle those.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

public class TopView extends LinearLayout {
    private FrameLayout mBg;
    private ImageView mBack;
    private ImageView mShare;
    private TextView mTitle, mRightText;

    public TopView(Context context) {
        // Both shorter constructors chain to the three-argument one, with null attributes and
        // style 0.
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor returns before initView, so ThemeCenter is not read in previews.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    private void initView() {
        mBg = (FrameLayout) findViewById(R.id.user_top_view_bg);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mShare = (ImageView) findViewById(R.id.user_top_view_share);
        mRightText = (TextView) findViewById(R.id.user_top_view_right);

        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mTitle.setTextSize(ThemeCenter.getInstance().getH1Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

        mShare.setImageBitmap(ThemeCenter.getInstance().getShareIcon());
        mRightText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mRightText.setTextColor(ThemeCenter.getInstance().getTextColor());
    }
}
