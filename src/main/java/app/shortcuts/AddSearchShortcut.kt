/*
 * Adds a search shortcut, which opens StartUpActivity with the show_search extra, when no dynamic
 * shortcut has the id search_shortcut. It publishes it through ShortcutHelper, then adds back the
 * dynamic shortcuts read beforehand.
 */
package app.shortcuts

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.startup.StartUpActivity

class AddSearchShortcut(private val repository: ShortcutPublisher){

    private val shortcutManager = repository.getShortcutManager()
    suspend operator fun invoke() {

        // The snapshot is taken before publishing so it can be added back afterwards; a null
        // manager ends the call here.
        val current = shortcutManager?.dynamicShortcuts ?: return
        if(current.none { it.id == "search_shortcut"}){

            val context = repository.context
            val intent = Intent(context, StartUpActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            // When a StartUpActivity is already on top, it receives this intent rather than a new
            // instance starting.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("show_search", true)
            val searchShortCut = ShortcutInfo.Builder(context, "search_shortcut")
                .setShortLabel(context.getString(2132083673))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_search_shortcut))
                .setIntent(intent).build()
            ShortcutHelper.applyDynamicShortcuts(shortcutManager, listOf(searchShortCut))

            //Re-add the dynamic shortcuts we had before
            shortcutManager?.addDynamicShortcuts(current)
        }
    }

}
