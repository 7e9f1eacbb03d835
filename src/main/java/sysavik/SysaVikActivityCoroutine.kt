/*
 * Suspending wrapper whose run() loads the activity's cover, so it must be called from a
 * coroutine.
 */
package sysavik

import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity

internal class SysaVikActivityCoroutine(private val activity: SysaVikActivity) {

  suspend fun run() {
    activity.loadCover()
  }
}
