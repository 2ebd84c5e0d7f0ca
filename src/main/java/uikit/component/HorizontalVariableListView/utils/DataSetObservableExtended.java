/*
 * Fans data-set events out to registered DataSetObserverExtended listeners: each notify method
 * walks the observer list inherited from android.database.Observable and calls the matching
 * callback (onChanged, onAdded, onRemoved or onInvalidated) on every observer, in list order.
 */
package uikit.component.HorizontalVariableListView.utils;

import android.database.Observable;

public class DataSetObservableExtended extends Observable<DataSetObserverExtended> {
    public DataSetObservableExtended() {
    }

    public void notifyChanged() {
        // registerObserver and unregisterObserver lock this same list, so no observer is added or
        // removed by another thread while the loop runs.
        synchronized(this.mObservers) {
            for (DataSetObserverExtended observer : this.mObservers) {
                observer.onChanged();
            }
        }
    }

    public void notifyAdded() {
        synchronized(this.mObservers) {
            for (DataSetObserverExtended observer : this.mObservers) {
                observer.onAdded();
            }
        }
    }

    public void notifyRemoved() {
        synchronized(this.mObservers) {
            for (DataSetObserverExtended observer : this.mObservers) {
                observer.onRemoved();
            }
        }
    }

    public void notifyInvalidated() {
        synchronized(this.mObservers) {
            for (DataSetObserverExtended observer : this.mObservers) {
                observer.onInvalidated();
            }
        }
    }
}
