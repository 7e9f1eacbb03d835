/*
 * Runs ExecuteBatchBlock over a list of reader settings against one database, passing it the
 * result of roomDaoHolderSeven() and switching to the IO dispatcher; the caller suspends until the
 * block returns.
 */
package app.borrow

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.model.ReaderSettingsEntity

class BorrowBoxSyncJob(private val items: List<ReaderSettingsEntity>) {
    suspend operator fun invoke(database: BorrowBoxDatabase) {
        val mergedData = database.roomDaoHolderSeven()

        // Run the batch on the IO dispatcher.
        withContext(Dispatchers.IO) {
            (ExecuteBatchBlock(mergedData, items, null) as suspend (Any?) -> Unit).invoke(this)
        }
    }
}
