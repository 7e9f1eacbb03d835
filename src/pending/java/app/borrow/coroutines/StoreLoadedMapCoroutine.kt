package app.borrow.coroutines

import app.loan.model2.ProductKey
import androidx.lifecycle.asFlow
import app.context.AppComponent
import app.dispatch2.MyLoansRepository
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.Flow

/** The loan credits left per format, as the loans repository publishes them. */
internal fun BorrowBoxMainActivity.loanCredits(): Flow<Map<ProductShort_OLD.SelleVex, Int>> =
    (EntryPointAccessors.fromApplication(this, AppComponent::class.java).getPreferences() as MyLoansRepository)
        .creditsByFormat.asFlow()

class StoreLoadedMapCoroutine(private val activity: BorrowBoxMainActivity, private val options: ProductKey?) {
    /**
     * Both options and data may be null and are forwarded unchanged.
     */
    suspend fun execute(data: Map<*, *>?) {
        activity.updateLoanFormats(options, data as Map<ProductShort_OLD.SelleVex, Int>? ?: emptyMap())
    }
}
