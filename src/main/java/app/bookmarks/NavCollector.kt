/*
 * Adapts each value before passing it to the delegate, with kind picking the transform and owner,
 * cast differently per kind, supplying its context; any kind other than 0 or 1 runs owner as a
 * suspend side effect, then forwards the value unchanged.
 */
package app.bookmarks

import app.geofence.TocMapper
import app.reader.viewmodel.ReaderViewModel
import app.toc.TocResolver
import com.calvano.digital.library.mobile.android.pdf.utils.MetaOutlineElement
import com.pspdfkit.document.OutlineElement
import kotlin.reflect.g0_2
import kotlinx.coroutines.flow.FlowCollector

class NavCollector(
    private val delegate: FlowCollector<Any?>,
    private val owner: Any?,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val flat = ArrayList<MetaOutlineElement>()
                TocResolver.flattenOutline(value as List<OutlineElement>, flat, 0, "")
                val mapped = TocMapper.toTocElements((owner as PdfNavSource).loanId, flat)
                delegate.emit(mapped as Any)
            }
            1 -> {
                val page = (value as Number).toInt()
                val vm = owner as ReaderViewModel
                val pub = vm.publication
                // Emits true only when a publication is loaded, it is reflowable, and the page is
                // 2; a null publication gives false.
                delegate.emit((pub != null && g0_2.isReflowable(pub)) && page == 2 as Any)
            }
            else -> {
                (owner as suspend (Any?) -> Any?).invoke(value)
                delegate.emit(value)
            }
        }
    }
}
