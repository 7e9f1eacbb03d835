/*
 * Suspending wrapper that does nothing but call loadCover on the given cover activity.
 */
package app.magazine

import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity

class CoverActivityCoroutine(private val activity:EMagazineCoverActivity) {
    suspend operator fun invoke() {
        activity.loadCover()
    }
}
