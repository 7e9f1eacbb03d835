/*
 * Hands a loaded map and the optional ProductKey to the activity's updateLoanFormats.
 */
package app.borrow.coroutines

import app.loan.model2.ProductKey
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity

class StoreLoadedMapCoroutine(private val activity: BorrowBoxMainActivity, private val options: ProductKey?) {
    suspend fun execute(data: Map<*, *>?) {
        // The unchecked cast assumes SelleVex keys and Int values, and a null map becomes
        // emptyMap, so updateLoanFormats never gets null data.
        activity.updateLoanFormats(options, data as Map<ProductShort_OLD.SelleVex, Int>? ?: emptyMap())
    }
}
