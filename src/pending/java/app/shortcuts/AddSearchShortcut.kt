package app.shortcuts

import android.content.Intent
import app.analytics.ActivityIntents
import com.calvano.digital.library.mobile.android.startup.StartUpActivity

class AddSearchShortcut(private val repository: ShortcutPublisher){

    private val shortcutManager = repository.getShortcutManager()
    suspend operator fun invoke() {

        // The dynamic shortcuts are captured before the search shortcut is applied, so they can be
        // re-added afterwards.
        val current = shortcutManager?.dynamicShortcuts ?: return
        // The fixed id keeps the search shortcut from being added twice.
        if(current.none { it.id == "search_shortcut"}){

            val context = repository.context
            val intent = ActivityIntents.create(context, StartUpActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            // Together these flags bring an existing startup activity forward instead of stacking
            // a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("show_search", true)
            androidx.core.content.pm.a_2.n()
            val searchShortCut = androidx.core.content.pm.b_2.c(
                androidx.core.content.pm.b_2.b(context)
                    .setShortLabel(context.getString(2132083673))
                    .setIcon(androidx.webkit.internal.a_2.e(context))
            ).setIntent(intent).build()
            ShortcutHelper.applyDynamicShortcuts(
                shortcutManager = shortcutManager,
                shortcuts = listOf(searchShortCut)
            )

            //Re-add the dynamic shortcuts we had before
            shortcutManager?.dynamicShortcuts?.addAll(current)
        }
    }

}
