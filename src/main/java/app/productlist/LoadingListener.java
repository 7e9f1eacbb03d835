/*
 * Callbacks a product list uses to request a new query, a page load or a refresh.
 */
package app.productlist;

public interface LoadingListener {
    void onQueryChanged(String query);

    void onProgressUpdated(int page, int adjustedMaxPaging, boolean byUser);

    void onRefreshRequested(boolean showError, boolean viewWasDestroyed);
}
