package app.startup2

import app.once.OneShotValue
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Posts the start-up progress (percent of the mandatory tasks done) on the splash live data: as
 * an update when the first sync was done before ([updating]), else as the first download.
 */
class RunTaskCoroutine(
    private val progress: Int,
    private val owner: SplashRepository2,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val updating: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = if (updating) UpdatingProgress(progress) else InitialProgress(progress)
        owner.liveData.postValue(OneShotValue(state))
    }
}
