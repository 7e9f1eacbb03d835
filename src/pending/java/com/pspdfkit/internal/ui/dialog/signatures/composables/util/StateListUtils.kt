package com.pspdfkit.internal.ui.dialog.signatures.composables.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.toMutableStateList
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Similar to `mutableStateListOf`, but this version is able to restore the content of the list after
 * configuration changes or after the app has been reopened.
 */
@Composable
internal inline fun <reified T : Any> rememberMutableStateListOf(
    vararg elements: T,
    key: String? = null
): SnapshotStateList<T> {
    val saver = listSaver<SnapshotStateList<T>, T>(
        save = { stateList ->
            if (stateList.isNotEmpty()) {
                val first = stateList.first()
                // Only the first element is checked, and an empty list skips it; an unsaveable
                // type throws when state is saved, not at creation.
                if (!canBeSaved(first)) {
                    throw IllegalStateException(
                        "${first::class} cannot be saved. By default only types which can be stored in the Bundle class can be saved."
                    )
                }
            }
            stateList.toList()
        },
        restore = {
            it.toMutableStateList()
        }
    )
    // The elements seed the list only when nothing was restored; later changes to them are
    // ignored.
    return rememberSaveable(saver = saver, key = key) {
        elements.asList().toMutableStateList()
    }
}
