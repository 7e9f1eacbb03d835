/*
 * A coroutine block that collects the controller's datasource item flow and passes each emitted
 * list to a new PopupNavModelCollector.
 */
package app.navigation3

import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView
import kotlinx.coroutines.CoroutineScope

// Collects the items loaded from the controller's datasource.
class CollectDatasourceJob(
    private val controllerView: BottomControllerView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no datasource the block returns at once and nothing is collected.
        val datasource = controllerView.datasource ?: return
        // Suspends until the flow completes.
        datasource.loadItems().collect { PopupNavModelCollector(controllerView).collect(it as List<navigation.model.BaseModel2>) }
    }
}
