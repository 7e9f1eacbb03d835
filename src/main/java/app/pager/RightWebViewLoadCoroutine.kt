/*
 * Applies the page settings to the given fragment's right web view.
 */
package app.pager

suspend fun RightWebViewLoadCoroutine(this_r2FXLPageFragment: R2FXLPageFragment) {
    this_r2FXLPageFragment.webViewRight.applyPageSettings()
}
