/*
 * Installs a process-wide listener into NetworkErrorHandler that turns network and server failures
 * into feedback for the user. HTTP failures only raise a generic network toast. Application error
 * codes either force a sign-out and open the login screen, or show a toast with the server's
 * message. init must run at startup before requests report errors, and the Context it receives is
 * used only for the HTTP-failure toasts.
 */
package bootstrap.appContainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import appcore.model.AppDataCenter;
import appcore.utility.NetworkErrorHandler;
import appcore.utility.NetworkErrorListener;

import com.ixlatro.hbsc.R;

import com.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.NetworkCallback;

import module.tradecore.model.CartDataCenter;
import module.user.activity.UserLoginActivity;

import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.protocol.ENUM_ERROR_CODE;

import uikit.component.ToastUtil;

public class AppNetErrorHandler {
    /**
     * Each call replaces whatever listener the static field already held, so calling init again
     * swaps in a new listener bound to the newer context.
     */
    public static void init(final Context context)
    {
        //注册错误处理
        NetworkErrorHandler.networkErrorListener = new NetworkErrorListener() {
            @Override
            public boolean handleHttpError(NetworkCallback cb, String url, JSONObject json, AjaxStatus status) {
                // Toasts only when no JSON body arrived and the status is missing or not 401. For
                // example, a 500 with a null body toasts, while a 401, or any response that has a
                // body, stays silent.
                if( (status == null || status.getCode() != 401) && json == null)
                {
                    ToastUtil.toastShow(context, R.string.data_get_error_plase_check_net);
                }
                return false;
            }
            @Override
            public boolean handleAppError(Context context, String api, int errorCode, String errorMessage) {
                    // Expired tokens and codes 10001 and 10002 take the same sign-out path: the
                    // session and cart selection are cleared, login opens with needLogin false,
                    // then the session and cached profile are cleared. The cast for the slide
                    // transition needs the context to be an Activity, or it throws
                    // ClassCastException.
                    if (errorCode == ENUM_ERROR_CODE.TOKEN_EXPIRED.value()) {
                        ToastUtil.toastShow(context, R.string.error_signin_time_out);
                        SESSION.getInstance().clear();
                        CartDataCenter.getInstance().clearSelect();
                        // 重新登录
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        intent.putExtra("needLogin",false);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        SESSION.getInstance().clear();
                        AppDataCenter.getInstance().clearProfileData();
                    } else if (errorCode == 10002 || errorCode == 10001){
                        SESSION.getInstance().clear();
                        CartDataCenter.getInstance().clearSelect();
                        ToastUtil.toastShow(context, R.string.error_signin_time_out);
                        // 重新登录
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        intent.putExtra("needLogin",false);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        SESSION.getInstance().clear();
                        AppDataCenter.getInstance().clearProfileData();
                    }else {
                        // Code -1 gets the same generic network message as an HTTP failure, and
                        // any other code shows errorMessage exactly as sent.
                        if (errorCode == -1) {
                            ToastUtil.toastShow(context, R.string.data_get_error_plase_check_net);
                        } else {
                            ToastUtil.toastShow(context, errorMessage);
                        }
                    }
                return false;
            }
        };
    }

}
