package network.retrofit;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Keeps the pending subscriber of each request, keyed by the api's apiURI, so a new request can
 * cancel the one still pending under the same key.
 */
public class SubscriberCenter {
    private Map<String, Subscriber> subscriptions = new HashMap<>();

    /** Cancels and drops whatever was saved under key. */
    public void unSubscribe(String key) {
        Subscriber subscriber = subscriptions.remove(key);
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    /** Saves the subscriber under key; the key is also the api name it reports errors with. */
    public void saveSubscription(String key, Subscriber subscriber) {
        subscriptions.put(key, subscriber);
        if (subscriber instanceof CoreSubscriber) {
            ((CoreSubscriber) subscriber).apiURI = key;
        }
    }
}
