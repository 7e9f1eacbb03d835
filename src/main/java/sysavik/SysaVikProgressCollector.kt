/*
 * Prepares to open the reader from the attached fragment when a reading-progress value arrives,
 * and the value may be null. It returns early without a view or a host activity. Without
 * Marshmallow or a laid-out fragment view, options stays null and no shared-element transition is
 * built. Its coroutines are launched on the fragment's lifecycle scope and wait until the fragment
 * is resumed.
 */
package sysavik

import android.os.Build
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.bravato.BorrowBoxLibrary.R
import app.log.AppLog
import app.analytics.CompatFlags

internal class SysaVikProgressCollector(private val productShort: ProductShort_OLD, private val presenter: SysaVikController, private val printMedia: PrintMedia) {

  suspend operator fun invoke(value: Progress?) {
    presenter.view?.let { view ->
      val downloadImmediately = presenter.downloadImmediately
      val v = view as SysaVikFragment
      val printMedia = printMedia
      val item = productShort

      val activity = v.hostActivity ?: return
      var options: ActivityOptionsCompat? = null
      val localView = v.getView()
      if (CompatFlags.isAtLeastMarshmallow && localView != null) {
        val coverView = localView.findViewById<CoverView>(R.id.coverView)
        AppLog.logInfoWithTag("EBCF", "Begin scene transition")
        // The cover's transition name must equal the name passed to makeSceneTransitionAnimation
        // so the started activity can match the shared element.
        coverView.transitionName = item.id
        options = ActivityOptionsCompat.makeSceneTransitionAnimation(v.requireActivity(), coverView, item.id)
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        v.lifecycleScope.launchWhenResumed {
          ProductOpenCoroutine(activity, item)
        }
      }
      // The action carries the progress, host activity, product, downloadImmediately flag,
      // transition options and fragment into the PDF cover check.
      val block = OpenReaderAction(printMedia, value, activity, item, downloadImmediately, options, v)
      v.lifecycleScope.launchWhenResumed {
        val onOpenReader = block
        PdfCoverCheckCoroutine(item, activity, onOpenReader, v)
      }
    }
  }
}
