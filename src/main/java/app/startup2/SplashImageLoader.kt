package app.startup2

import app.once.OneShotValue

class SplashImageLoader(
    private val viewModel: SplashRepository2,
    private val forBanner: Boolean,
    private val itemCount: Int
) {

    fun load() {
        // Skips posting once the start-up has succeeded, so a late progress update does not
        // replace it.
        val alreadyLoading = viewModel.liveData.value?.value === Succeeded.INSTANCE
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
