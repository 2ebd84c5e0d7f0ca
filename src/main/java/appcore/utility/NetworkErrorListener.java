package appcore.utility;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;

import foundation.network.wrapper.NetworkCallback;

import org.json.JSONObject;

/**
 * App-wide handler of failed requests: handleHttpError for a call that failed at the HTTP level,
 * handleAppError for a reply with a non-zero error code (-1 for a call that got no reply).
 */
public interface NetworkErrorListener {
    boolean handleHttpError(NetworkCallback cb, String url, JSONObject json, AjaxStatus status);

    boolean handleAppError(Context context, String api, int errorCode, String errorMessage);
}
