/*
 * Disables every pinned shortcut and removes all dynamic ones; when getShortcutManager returned
 * null at construction, invoke does nothing.
 */
package app.shortcuts

class ClearAppShortcuts(private val repository: ShortcutPublisher) {

    private val shortcutManager = repository.getShortcutManager()

    suspend operator fun invoke() {
        val pinnedShortcuts = shortcutManager?.pinnedShortcuts.orEmpty()
        val pinnedShortcutsIds = pinnedShortcuts.map { it.id }
        shortcutManager?.disableShortcuts(pinnedShortcutsIds)
        shortcutManager?.removeAllDynamicShortcuts()
    }
}
