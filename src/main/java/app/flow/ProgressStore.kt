package app.flow

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import kotlinx.coroutines.flow.Flow

/** The user's reading and listening positions, per product. */
interface ProgressStore {
    suspend fun getAllProgress(): List<Progress>

    suspend fun getProgressForProducts(productIds: List<String>): List<Progress>

    suspend fun getLatestProgressBySelleVex(selleVex: ProductShort_OLD.SelleVex): Progress?

    suspend fun getProgressByProductId(productId: String): Progress?

    /** The product's progress now and after each change; null while none is stored. */
    suspend fun observeProgressByProductId(productId: String): Flow<Progress?>

    suspend fun saveProgress(productId: String, progressNormalized: Double?, progressLeft: Long?)

    /** Stores progress unless the stored entry is newer or already holds it. */
    suspend fun upsertProgress(progress: Progress)
}
