/*
 * Reloads the given settings fragment's preference states within its companion object's scope.
 */
package app.settings2

suspend fun resetCoroutine(settings: SettingsFragment) {
    with(SettingsFragment.Companion) { settings.loadPreferenceStates() }
}
