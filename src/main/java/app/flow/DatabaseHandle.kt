package app.flow

import app.progress.ProgressEntity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the reading and listening positions (ProgressEntity), as BorrowBoxDatabase names it;
 * ProgressDaoImpl is its implementation.
 */
interface DatabaseHandle {
    suspend fun getAllProgressList(): List<ProgressEntity>

    suspend fun getProgressesForProductsList(productIds: List<String>): List<ProgressEntity>

    suspend fun loadLatestProgressBySelleVex(selleVex: ProductShort_OLD.SelleVex): ProgressEntity?

    suspend fun loadProgressByProductId(productId: String): ProgressEntity?

    fun loadProgressByProductIdFlow(productId: String): Flow<ProgressEntity?>

    suspend fun addOrUpdateProgressEntities(vararg progress: ProgressEntity)

    /** Sets both values on the stored positions of these products. */
    suspend fun addOrUpdateProgressEntities(productIds: List<String>, progressNormalized: Double?, progressLeft: Long?)
}
