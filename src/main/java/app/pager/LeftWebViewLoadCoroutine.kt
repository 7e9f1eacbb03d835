/*
 * Applies the page settings to the given fragment's left web view.
 */
package app.pager

suspend fun LeftWebViewLoadCoroutine(this_r2FXLPageFragment: R2FXLPageFragment) {
    this_r2FXLPageFragment.webViewLeft.applyPageSettings()
}
