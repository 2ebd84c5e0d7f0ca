package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header of a home sale section. CardDefaultView declares one but does not show it yet.
 */
public class ProductSaleHomeTopView extends LinearLayout {

    public ProductSaleHomeTopView(Context context) {
        super(context);
    }

    public ProductSaleHomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
