package uikit.homeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home tab's content (cardsystem_view in layout index).
 */
public class HomeDefaultView extends LinearLayout {

    public HomeDefaultView(Context context) {
        super(context);
    }

    public HomeDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData() {
    }
}
