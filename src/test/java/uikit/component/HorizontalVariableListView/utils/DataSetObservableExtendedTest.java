/*
 * Checks that DataSetObservableExtended calls onAdded and onRemoved on every registered observer
 * and stops calling one once it is unregistered.
 */
package uikit.component.HorizontalVariableListView.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataSetObservableExtendedTest {

    @Test
    public void notifiesEachRegisteredObserverOfAddsAndRemovals() {
        final StringBuilder seen = new StringBuilder();
        DataSetObservableExtended observable = new DataSetObservableExtended();
        DataSetObserverExtended first = new DataSetObserverExtended() {
            @Override
            public void onAdded() {
                seen.append("a1 ");
            }

            @Override
            public void onRemoved() {
                seen.append("r1 ");
            }
        };
        observable.registerObserver(first);
        // This observer overrides only onAdded, so its inherited onRemoved appends nothing.
        observable.registerObserver(new DataSetObserverExtended() {
            @Override
            public void onAdded() {
                seen.append("a2 ");
            }
        });
        observable.notifyAdded();
        observable.notifyRemoved();
        observable.unregisterObserver(first);
        observable.notifyAdded();
        // Trace: notifyAdded gives "a1 a2 ", notifyRemoved gives only "r1 ", and after first is
        // removed notifyAdded gives "a2 ". The expected order means observers are called in
        // registration order.
        assertEquals("a1 a2 r1 a2 ", seen.toString());
    }
}
