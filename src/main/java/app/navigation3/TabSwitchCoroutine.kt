/*
 * Called as a suspend lambda, it shows the table of contents or the bookmarks by tab tag; the
 * scope is ignored.
 */
package app.navigation3

import kotlinx.coroutines.CoroutineScope
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView
import com.google.android.material.tabs.TabLayout

class TabSwitchCoroutine(
    private val tab: TabLayout.Tab?,
    private val navigationView: ListNavigationView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()


    fun run() {
        // A null tab or any other tag does nothing.
        when (tab?.tag) {
            "TOC" -> navigationView.showTOC()
            "BOOKMARKS" -> navigationView.showBookmarks()
        }
    }
}
