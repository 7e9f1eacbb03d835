package app.bookmarks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import navigation.model.BaseModel2

/**
 * One of the two collectors NavigationViewModel.launchCollectors starts: kind 0 keeps tocItems
 * filled from loadItems(), kind 1 keeps bookmarkItems filled from loadTocItems().
 */
class NavigationCollectorJob(private val model: NavigationViewModel, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) {
            val flow = model.loadItems() as Flow<List<BaseModel2>?>
            flow.collect { model.tocItems.value = it ?: emptyList() }
        } else {
            val flow = model.loadTocItems() as Flow<List<BaseModel2>?>
            flow.collect { model.bookmarkItems.value = it ?: emptyList() }
        }
    }
}
