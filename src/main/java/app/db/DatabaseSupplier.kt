/*
 * Declares suspending queries and writes on stored print assets, keyed by loan or product id. The
 * single-asset lookups also take a format and return null when nothing matches. getByLoanIdFlow is
 * the only call that does not suspend; it returns a Flow for the caller to collect instead of a
 * one-time list.
 */
package app.db

import app.asset.PrintAssetEntity
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the print assets (PrintAssetEntity), as BorrowBoxDatabase names it; RoomDownloadStore
 * is its implementation.
 */
interface DatabaseSupplier {
    suspend fun getAll(): List<PrintAssetEntity>

    suspend fun findForLoan(loanId: String, assetFormat: ReadableType): PrintAssetEntity?

    suspend fun findForProduct(productId: String, assetFormat: ReadableType): PrintAssetEntity?

    suspend fun getByProductId(productId: String): List<PrintAssetEntity>

    suspend fun getByLoanId(loanId: String): List<PrintAssetEntity>

    fun getByLoanIdFlow(loanId: String): Flow<List<PrintAssetEntity>>

    suspend fun insert(vararg assets: PrintAssetEntity)

    suspend fun delete(assets: List<PrintAssetEntity>)

    suspend fun updateRestrictions(loanId: String, restrictions: String)
}
