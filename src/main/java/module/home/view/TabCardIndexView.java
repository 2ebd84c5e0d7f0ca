/*
 * Builds the home tab's header bar and hosts the card content below it. After inflation, initView
 * finds the scan, search and news controls and styles them from ThemeCenter. It picks the search
 * hint by whether B2B2C is enabled and listens for taps on the three row layouts. A tap on search
 * opens the search screen, news opens the message center and scan opens the scanner. bindData
 * passes the card refresh on to HomeDefaultView, and initUnread shows or hides the unread badge.
 * initView fills every field those methods and onClick use, so it must run first.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.ixlatro.hbsc.R;

import module.message.activity.MessageCenterActivity;
import module.brarilia.activity.SearchActivity;

import uikit.homeView.HomeDefaultView;

public class TabCardIndexView extends BackgroundLinearLayout implements View.OnClickListener {
    private ImageView mscan;
    private TextView mScanText;
    private LinearLayout mSearch_ll;
    private ImageView mSearch;
    private ImageView mNews;
    private TextView mNewsText;
    private TextView mSearch_des;
    private LinearLayout mNews_ll;
    private ImageView mMessageUnread;
    private LinearLayout mScan_ll;
    private HomeDefaultView mHomeDefaultView;
    private LinearLayout mNavgation;

    /**
     * Kept from the constructor for resources and navigation. onClick casts it to Activity to set
     * the transition, so the view needs to be inflated with an Activity context.
     */
    private Context mContext;
    public TabCardIndexView(Context context) {
        super(context);
        mContext=context;
    }

    public TabCardIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public TabCardIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }

    public TabCardIndexView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the method returns before initView, so ThemeCenter and
        // AppDataCenter are never read there and all child fields stay null.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    public void initView(){
        mNavgation = (LinearLayout) findViewById(R.id.home_navgation);
        mScan_ll = (LinearLayout) findViewById(R.id.home_scan_ll);
        mscan = (ImageView) findViewById(R.id.home_scan);
        mScanText=(TextView) findViewById(R.id.home_scan_text);
        mSearch_ll = (LinearLayout) findViewById(R.id.home_search_layout);
        mSearch = (ImageView) findViewById(R.id.home_search);
        mSearch_des = (TextView) findViewById(R.id.home_search_des);
        mNews_ll = (LinearLayout) findViewById(R.id.home_news_ll);
        mNews = (ImageView) findViewById(R.id.home_news);
        mNewsText=(TextView) findViewById(R.id.home_news_text);
        mMessageUnread = (ImageView) findViewById(R.id.home_message_unread);

        mHomeDefaultView= (HomeDefaultView) findViewById(R.id.cardsystem_view);

        // A theme background image takes precedence over the color. The plain navigation color is
        // used only when getNavigationBarBackgroundImage returns null.
        if (ThemeCenter.getInstance().getNavigationBarBackgroundImage() != null) {
            mNavgation.setBackground(new BitmapDrawable(ThemeCenter.getInstance().getNavigationBarBackgroundImage()));
        } else {
            mNavgation.setBackgroundColor(ThemeCenter.getInstance().getNavigationBgColor());
        }
        // With B2B2C disabled the hint is the search_Goods string. Otherwise it is the
        // home_search_hint string.
        if(!AppDataCenter.getInstance().isB2B2CEnable()){
            mSearch_des.setText(mContext.getResources().getString(R.string.search_Goods));
        }else{
            mSearch_des.setText(mContext.getResources().getString(R.string.home_search_hint));
        }

        mscan.setImageBitmap(ThemeCenter.getInstance().getScannerIcon());
        mNews.setImageBitmap(ThemeCenter.getInstance().getNewsIcon());
        mSearch.setImageBitmap(ThemeCenter.getInstance().getSearchIcon());

        // Icons, text size and colors are read once here. A later theme change has no effect on
        // this header unless initView runs again.
        mSearch_des.setTextSize(ThemeCenter.getInstance().getH4Size());
        mScanText.setTextColor(ThemeCenter.getInstance().getTabTextNavigation());
        mNewsText.setTextColor(ThemeCenter.getInstance().getTabTextNavigation());
        mSearch_des.setTextColor(ThemeCenter.getInstance().getNavigationSearchText());
        // Listeners sit on the enclosing row layouts rather than on the icons, and onClick
        // switches on those row ids. Taps on child views therefore reach it only through their
        // row.
        mSearch_ll.setOnClickListener(this);
        mNews_ll.setOnClickListener(this);
        mScan_ll.setOnClickListener(this);
    }

    // 更新首页内容
    public void bindData() {
        // Refreshes only the card content. The header styling and search hint set in initView stay
        // as they are.
        mHomeDefaultView.bindData();
    }

    /**
     * Only a count above zero shows the badge. Zero or a negative count hides it with GONE, so it
     * takes no layout space.
     */
    public void initUnread(int count) {
        if (count > 0) {
            mMessageUnread.setVisibility(VISIBLE);
        } else {
            mMessageUnread.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // For search and news the activity is started first and the slide-in-from-right transition
        // is set after it. overridePendingTransition applies to the launch that has just been
        // requested.
        switch (v.getId()) {
            case R.id.home_search_layout:
                mContext.startActivity(new Intent(mContext, SearchActivity.class));
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.home_news_ll:
                mContext.startActivity(new Intent(mContext, MessageCenterActivity.class));
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
            case R.id.home_scan_ll:
                // The scanner opens through DeepLinkingUtils rather than an explicit intent, and
                // no transition override is applied.
                DeepLinkingUtils.gotoScanner(mContext, null, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
