package app.shortcuts

import app.log.AppLog

class DisableShortcutById(
    private val repository: ShortcutPublisher,
    private val shortcutId: String
) {

    private val shortcutManager = repository.getShortcutManager()


    suspend operator fun invoke() {
        // Without a shortcut manager there is nothing to disable, and nothing is logged.
        if (shortcutManager == null) return

        // Matches the end of the id because shortcut ids ("<format>__<product id>") embed the
        // product id. Dynamic shortcuts are searched first, and the first match wins.
        var shortcutIdToDisable = shortcutManager
            ?.dynamicShortcuts
            ?.firstOrNull { it.id.endsWith("__$shortcutId") }
            ?.id

        //Try checking in pinned too
        if (shortcutIdToDisable == null) {
            shortcutIdToDisable = shortcutManager
                ?.pinnedShortcuts
                ?.firstOrNull { it.id.endsWith("__$shortcutId") }
                ?.id
        }


        // A shortcut that is in neither list is only logged, never thrown.
        if (shortcutIdToDisable == null) {

            AppLog.reportMessageWithTag(
                "AppShortcuts",
                "A request was started by a shortcut for an invalid loan(${shortcutId}), but the shortcut couldn't be found anywhere, to be disabled"
            )

        } else {
            shortcutManager?.disableShortcuts(listOf(shortcutIdToDisable))
        }

    }
}
