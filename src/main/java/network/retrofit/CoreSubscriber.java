package network.retrofit;

import android.content.Context;

import appcore.utility.NetworkErrorHandler;

import org.json.JSONObject;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Base of NormalSubscriber and ProgressSubscriber. It holds the status of the reply being
 * delivered (error_code and error_desc), read by CoreUtil just before onNext, and reports errors
 * to NetworkErrorHandler. Subclasses override onNext only.
 */
public abstract class CoreSubscriber<T> extends Subscriber<T> {
    protected Context mContext;
    /** The api the request went to, set when the subscriber is saved in a SubscriberCenter. */
    String apiURI;
    private int errorCode;
    private String errorDesc;
    /** Status of the reply being delivered now, on the main thread, whichever subscriber gets it. */
    private static int deliveringErrorCode;
    private static String deliveringErrorDesc;

    public CoreSubscriber(Context context) {
        mContext = context;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public static int getDeliveringErrorCode() {
        return deliveringErrorCode;
    }

    public static String getDeliveringErrorDesc() {
        return deliveringErrorDesc;
    }

    /** Records the status of a reply; a non-zero code goes to the app's error listener. */
    void readStatus(Object reply) {
        if (!(reply instanceof JSONObject)) return;
        JSONObject json = (JSONObject) reply;
        errorCode = json.optInt("error_code", 0);
        errorDesc = json.optString("error_desc");
        deliveringErrorCode = errorCode;
        deliveringErrorDesc = errorDesc;
        if (errorCode != 0 && NetworkErrorHandler.networkErrorListener != null) {
            NetworkErrorHandler.networkErrorListener.handleAppError(mContext, apiURI, errorCode, errorDesc);
        }
    }

    @Override
    public void onCompleted() {
    }

    /** An HTTP error goes to handleHttpError; a call with no reply is reported as error code -1. */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        errorCode = -1;
        errorDesc = e.getMessage();
        if (NetworkErrorHandler.networkErrorListener == null) return;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            com.androidquery.callback.AjaxStatus status = new com.androidquery.callback.AjaxStatus(httpException.code(), httpException.message());
            NetworkErrorHandler.networkErrorListener.handleHttpError(null, apiURI, null, status);
        } else {
            NetworkErrorHandler.networkErrorListener.handleAppError(mContext, apiURI, errorCode, errorDesc);
        }
    }
}
