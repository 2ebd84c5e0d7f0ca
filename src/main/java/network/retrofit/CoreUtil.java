package network.retrofit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers its reply on the main thread.
 */
public class CoreUtil {

    /**
     * The status of each reply (error_code, error_desc) is read into the subscriber just before
     * its onNext, so getErrorCode() and getErrorDesc() describe the reply being handled.
     */
    public static <T> void subscribe(Observable<T> observable, final Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T reply) {
                        if (subscriber instanceof CoreSubscriber) {
                            ((CoreSubscriber) subscriber).readStatus(reply);
                        }
                    }
                })
                .subscribe(subscriber);
    }
}
