/*
 * Runs MoreFromLoadJob for one performer on the IO dispatcher, then posts its result to
 * itemsLiveData on the launching context, which is main for viewModelScope.
 */
package app.enums

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SelleVexLiveDataLambda(
    private val viewModel: PerformerViewModel,
    private val performerId: Int,
    private val forceRefresh: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.itemsLiveData.setValue(
            withContext(Dispatchers.IO) { MoreFromLoadJob(viewModel, performerId, forceRefresh).run() }
        )
    }
}
