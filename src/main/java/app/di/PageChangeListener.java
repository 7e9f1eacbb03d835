/*
 * Callback told the previous and current page index when the page changes.
 */
package app.di;

public interface PageChangeListener {
    void onPageChanged(int previousPage, int currentPage);
}
