package app.borrow

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The merged data is opened on the caller's dispatcher; only the batch itself runs on IO.
 */
class BorrowBoxSyncJob(private val items: List<Any>) {
    suspend operator fun invoke(database: BorrowBoxDatabase) {
        val mergedData = database.openMergedData()

        // Run the batch on the IO dispatcher.
        withContext(Dispatchers.IO) {
            ExecuteBatchBlock(mergedData, items).invoke(this)
        }
    }
}
