package app.borrow.coroutines

import android.os.Build
import app.shortcuts.AddSearchShortcut
import app.shortcuts.ShortcutPublisher
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity
import kotlinx.coroutines.q0_2
import org.chromium.support_lib_boundary.util.b_2

suspend fun BorrowBoxMainActivity.runOnBackgroundScheduler(activity: BorrowBoxMainActivity) {
    // Created on every API level, though only used from API 25.
    val shortcutPublisher = ShortcutPublisher(activity)
    // App shortcuts need API 25
    if (Build.VERSION.SDK_INT >= 25) {


        val dispatcher = q0_2.d
        val addSearchShortcut = AddSearchShortcut(
            shortcutPublisher,
            null
        )
        // Publishing runs through dispatcher q0_2.d rather than the caller's context.
        b_2.d0(addSearchShortcut, dispatcher)
    }
}
