package network.retrofit;

import android.app.ProgressDialog;
import android.content.Context;

import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Subscriber that shows its own progress dialog, built from the context, while the request runs.
 * The dialog goes away when the request completes, fails or is cancelled.
 */
public abstract class ProgressSubscriber<T> extends CoreSubscriber<T> {
    private ProgressDialog mDialog;

    public ProgressSubscriber(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        mDialog = new ProgressDialog(mContext);
        mDialog.setCancelable(false);
        mDialog.show();
        add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                dismissDialog();
            }
        }));
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissDialog();
        super.onError(e);
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
