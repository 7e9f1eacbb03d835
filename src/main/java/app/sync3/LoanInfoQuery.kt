package app.sync3

import app.access.EntityAccess
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo

/**
 * Loads the stored loan info rows whose product id is one of [productIds].
 */
class LoanInfoQuery(
    private val productIds: List<String>?,
) {
    /**
     * Queries afresh on each call, returning rows whose productId column equals any listed id.
     */
    suspend operator fun invoke(): List<LoanInfo> =
        EntityAccess
            .getInstance()
            .getDatabaseHelper()
            .getDao(LoanInfo::class.java)
            .queryBuilder()
            .apply { where().`in`("productId", productIds) }
            .query()
}
