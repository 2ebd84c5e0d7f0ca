/*
 * One tab of a custom tab bar, with an icon, an optional label and a count badge. The owner sets
 * the tab's link, width, label, color and icon. setText should run before setIcon because the
 * icon's margins depend on whether the label is visible. setCount shows a badge only on a tab
 * whose link contains "://goto/cart".
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.ixlatro.hbsc.R;

public class CustomTabBarView extends LinearLayout {
    private LinearLayout mView;
    private ImageView             mIcon;
    private TextView              mText;
    private TextView              mCount;
    private String   mLink;

    public CustomTabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomTabBarView(Context context) {
        this(context, null);
    }

    public CustomTabBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        initView();
    }
    private void initView() {
        // Lookups run only outside the editor preview, so in the preview every child field stays
        // null.
        mView = (LinearLayout) findViewById(R.id.main_tool_home);
        mIcon = (ImageView)findViewById(R.id.tab_one_icon);
        mText = (TextView) findViewById(R.id.tab_one_text);
        mCount = (TextView) findViewById(R.id.main_tool_cart_count);
    }


    public void setLink(String link){
        mLink = link;
    }

    public void setTabWidth(int width){
        // The width goes to the inner container, not to this view.
        ViewGroup.LayoutParams tabParam = mView.getLayoutParams();
        tabParam.width = width;
        mView.setLayoutParams(tabParam);
    }

    public void setIcon(String iconName){
        mIcon.setImageBitmap(ThemeCenter.getInstance().getLoacalBitmap(iconName, null));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // With the label hidden, the icon fills the frame with a 10 px margin on each side; with
        // the label visible, the icon keeps its layout params.
        if(mText.getVisibility() == GONE){
            iconParams.setMargins(10,10,10,10);
            mIcon.setLayoutParams(iconParams);
        }
    }

    public void setText(String str){
        // An empty string hides the label, which later lets setIcon enlarge the icon.
        if(str.length() > 0) {
            mText.setText(str);
            mText.setVisibility(VISIBLE);
        } else{
            mText.setVisibility(GONE);
        }
    }

    public void setTextColor(int color){
        mText.setTextColor(color);
    }

    public void setCountViewGone(){
        mCount.setVisibility(GONE);
    }

    // 只有购物车标签显示数量角标
    public void setCount(int count){
        // setLink must run first. Tabs without the cart link ignore the count and leave the badge
        // as it is.
        if(mLink.contains("://goto/cart")){
            if(count > 0 ){
                // Counts above 99 are capped; 120 shows "99+", 5 shows "5", and 0 or less hides
                // the badge.
                if(count > 99){
                    mCount.setText("99+");
                }else{
                    mCount.setText("" + count);
                }
                mCount.setVisibility(VISIBLE);
            } else{
                mCount.setVisibility(GONE);
            }
        }
    }

}
