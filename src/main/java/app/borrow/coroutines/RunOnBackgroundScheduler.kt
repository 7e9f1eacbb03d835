package app.borrow.coroutines

import android.os.Build
import app.shortcuts.AddSearchShortcut
import app.shortcuts.ShortcutPublisher
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun BorrowBoxMainActivity.runOnBackgroundScheduler(activity: BorrowBoxMainActivity) {
    // Created on every API level, though only used from API 25.
    val shortcutPublisher = ShortcutPublisher(activity)
    // App shortcuts need API 25
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {


        val dispatcher = Dispatchers.IO
        val addSearchShortcut = AddSearchShortcut(
            shortcutPublisher
        )
        // Publishing runs on the IO dispatcher rather than the caller's context.
        withContext(dispatcher) { addSearchShortcut() }
    }
}
