package app.sync

import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase
import app.context.AppComponent
import app.data.MultiDatabaseManager
import dagger.hilt.EntryPoints

// Get a database and user manager.
suspend fun runSync(app: BaseApplication, block: suspend (BorrowBoxDatabase) -> Unit) {
    val displayState = EntryPoints.get(app, AppComponent::class.java).appInfoRepository
    val androidOverlay = EntryPoints.get(app, AppComponent::class.java).multiDatabaseManagerProvider.get() as MultiDatabaseManager

    // Get a list of all the local user accounts.
    var userSpecifiers = displayState.getKnownUsers()

    // Accounts are synced one after another; an exception from block stops the loop and skips the
    // remaining accounts.
    for (identity in userSpecifiers) {

        // Get the database for the user account.
        var databaseForUser = androidOverlay.getDatabase(identity)

        // If there are no local accounts, block is never called.
        block(databaseForUser)
    }
}
