package uikit.component;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast of a string resource whose place on screen can be set before it shows.
 */
public class ToastView {
    private Toast mToast;

    public ToastView(Context context, int resId) {
        mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        mToast.show();
    }
}
