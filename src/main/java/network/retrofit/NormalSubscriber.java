package network.retrofit;

import android.content.Context;

/**
 * Subscriber for requests that run without a progress dialog.
 */
public abstract class NormalSubscriber<T> extends CoreSubscriber<T> {

    public NormalSubscriber(Context context) {
        super(context);
    }
}
