package sysavik

import android.content.Context
import app.catalog.ResultDispatcher
import app.context.AppContext
import app.product2.PrintMediaPreloadData
import app.task3.EBookInformationTask
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia

/**
 * Fetches the PrintMedia of a loaned e-book from its preload data. The result comes back through
 * resultDispatcher to callback.
 */
class EBookLoader(
    val context: Context,
    val eBookData: PrintMediaPreloadData,
    val callback: PrintCallback
) {

    val resultDispatcher = ResultDispatcher(this, 4)

    /** The running task; while it is set, loadBook starts no second one. */
    var currentTask: EBookInformationTask? = null

    fun loadBook() {
        if (currentTask == null) {
            val data = eBookData
            val task = EBookInformationTask(
                data.loanId, data.productId, ProductShort_OLD.SelleVex.Book, data.type, data.author, resultDispatcher
            )
            currentTask = task
            AppContext.getRepository().enqueue(task)
        }
    }
}
