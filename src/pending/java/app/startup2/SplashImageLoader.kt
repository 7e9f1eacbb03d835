package app.startup2

import app.once.OneShotValue

class SplashImageLoader(
    private val viewModel: SplashRepository2,
    private val forBanner: Boolean,
    private val itemCount: Int
) {

    fun load() {
        // Skips posting when LOADING is already showing, so repeated calls do not restart
        // progress.
        val alreadyLoading = viewModel.liveData.value?.content == ProductStateHolder.LOADING
        if (alreadyLoading)
            return

        // postValue lets this run from any thread. The value is delivered later on the main
        // thread.
        viewModel.liveData.postValue(
            OneShotValue(
                if (forBanner)
                    UpdatingProgress(itemCount)
                else
                    InitialProgress(itemCount)
            )
        )
    }
}
