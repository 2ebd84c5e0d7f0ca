package uikit.component.view;

/**
 * Callbacks of XListView; id is the one given to setXListViewListener.
 */
public interface IXListViewListener {
    void onRefresh(int id);

    void onLoadMore(int id);
}
