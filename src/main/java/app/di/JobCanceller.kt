/*
 * Callable that stops a banner holder's auto-slide job and clears it; non-banner holders fail the
 * cast.
 */
package app.di

import androidx.recyclerview.widget.RecyclerView
import app.ui2.BannerViewHolder

class JobCanceller(holder: RecyclerView.ViewHolder): () -> Unit {
    private val holder = holder

    override operator fun invoke() {
        (holder as BannerViewHolder).apply {
            autoSlideJob?.cancel()
            autoSlideJob = null
        }
    }
}
