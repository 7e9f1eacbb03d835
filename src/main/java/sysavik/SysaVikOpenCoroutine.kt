/*
 * Collects the stored reading progress for the product id and hands each value to a
 * SysaVikProgressCollector built from the same product, controller and media. When the controller
 * has no view, nothing is collected.
 */
package sysavik

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import readingprogress.collectProgress

internal class SysaVikOpenCoroutine(private val productShort: ProductShort_OLD, private val presenter: SysaVikController, private val printMedia: PrintMedia) {

  suspend fun run() {
    presenter.view?.let { view ->
      val context = (view as SysaVikFragment).requireContext()
      val collector = SysaVikProgressCollector(productShort, presenter, printMedia)
      context.collectProgress(productShort.id, collector::invoke)
    }
  }
}
