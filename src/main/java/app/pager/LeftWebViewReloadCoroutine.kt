/*
 * Reapplies the page settings to the fragment's left web view, using the same call as the load
 * path.
 */
package app.pager

suspend fun LeftWebViewReloadCoroutine(this_r2FXLPageFragment: R2FXLPageFragment) {
    this_r2FXLPageFragment.webViewLeft.applyPageSettings()
}
