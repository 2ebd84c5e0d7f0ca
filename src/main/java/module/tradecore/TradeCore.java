package module.tradecore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.UIRouter;

import brarilia.SESSION;

import module.user.activity.UserLoginActivity;

/**
 * Entry to the shop's trade screens. A screen that needs the user to sign in registers a
 * UserLoginListener; userLogin() asks it to open the sign-in.
 */
public class TradeCore {
    private static TradeCore instance;

    private Context mContext;
    private UserLoginListener mUserLoginListener;

    public interface UserLoginListener {
        void userLogin();
    }

    private TradeCore(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        instance = new TradeCore(context);
    }

    public static TradeCore getInstance() {
        return instance;
    }

    public void setUserLoginListener(UserLoginListener listener) {
        mUserLoginListener = listener;
    }

    /** Asks the registered listener to open the sign-in; nothing happens without one. */
    public void userLogin() {
        if (mUserLoginListener != null) {
            mUserLoginListener.userLogin();
        }
    }

    /** Opens the cart, the screen the link goto/cart names; signed out, the sign-in first. */
    public void toShopCartActivity(Activity activity) {
        if (!SESSION.getInstance().getIsLogin()) {
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
            return;
        }
        DeepLinkingUtils.showDeepLinking(activity, UIRouter.UISCHEME + "://goto/cart");
    }
}
