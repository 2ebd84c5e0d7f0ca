package uikit.component.HorizontalVariableListView.utils;

/**
 * Receives the notifications of a DataSetObservableExtended: a change, an item added, an item
 * removed, or the data invalidated.
 */
public abstract class DataSetObserverExtended {
    public void onChanged() {
    }

    public void onAdded() {
    }

    public void onRemoved() {
    }

    public void onInvalidated() {
    }
}
