package sysavik

import android.view.View
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import kotlinx.coroutines.launch

/**
 * The e-book cover screen's open button: opens the downloaded book in the reader once its
 * reading progress is known.
 */
class MultiClickListener(
    private val kind: Int,
    private val fragment: SysaVikFragment,
    private val printMedia: PrintMedia,
    private val productShort: ProductShort_OLD
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val controller = fragment.controller
        controller.scope.launch {
            SysaVikOpenCoroutine(productShort, controller, printMedia).run()
        }
    }
}
