/*
 * A row built from XML whose three TextViews are themed in onFinishInflate and routed to this
 * view's click handler. onClick maps each view id to a link built on UIRouter.UISCHEME and hands
 * that link to DeepLinkingUtils.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.UIRouter;

import com.ixlatro.hbsc.R;

/**
 * The home row of entries for the user: categories, notices and help; each opens its link.
 */
public class HomeUserItemView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    public HomeUserItemView(Context context) {
        this(context, null);
    }

    public HomeUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain all three ids; otherwise findViewById returns null and
        // setTextSize fails on it.
        int[] ids = {R.id.home_item_category, R.id.home_item_notice, R.id.home_item_help};
        for (int id : ids) {
            TextView item = (TextView) findViewById(id);
            item.setTextSize(ThemeCenter.getInstance().getH4Size());
            item.setTextColor(ThemeCenter.getInstance().getTextColor());
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A click from any other view matches none of the branches and does nothing.
        if (v.getId() == R.id.home_item_category) {
            DeepLinkingUtils.showDeepLinking(mContext, UIRouter.UISCHEME + "://category/list");
        } else if (v.getId() == R.id.home_item_notice) {
            DeepLinkingUtils.showDeepLinking(mContext, UIRouter.UISCHEME + "://notice/list");
        } else if (v.getId() == R.id.home_item_help) {
            // The help entry opens the article list, the UISCHEME followed by ://article/list.
            DeepLinkingUtils.showDeepLinking(mContext, UIRouter.UISCHEME + "://article/list");
        }
    }
}
