/*
 * Hosts a GoodsCategoryView for the category tab. After inflation it binds the category view with
 * null and registers it for events. Attach and detach then register and unregister it again.
 * Edit-mode inflation skips initView, so the category field is set only in a running app.
 */
package module.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixlatro.hbsc.R;

import module.tradecore.view.GoodsCategoryView;

public class TabCategoryView extends BackgroundLinearLayout {
    private GoodsCategoryView mGoodsCategoryView;

    public TabCategoryView(Context context) {
        super(context);
    }

    public TabCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    public void initView() {
        // Binds with null and registers at inflation. A detach unregisters and a reattach registers
        // again.
        mGoodsCategoryView=(GoodsCategoryView)findViewById(R.id.category_view);
        mGoodsCategoryView.bindData(null);
        mGoodsCategoryView.registerEventBus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initView has already called registerEventBus at inflation, so the first attach calls it
        // a second time. Later attaches restore what onDetachedFromWindow removed.
        mGoodsCategoryView.registerEventBus();
    }

     @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with registerEventBus in initView and onAttachedToWindow.
        mGoodsCategoryView.unregisterEventBus();
    }
}
