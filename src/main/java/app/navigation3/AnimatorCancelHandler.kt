package app.navigation3

import androidx.core.view.ViewPropertyAnimatorCompat

// Cancels the animator; every index does the same.
class AnimatorCancelHandler(private val animator: ViewPropertyAnimatorCompat, private val index: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The cause is ignored; every index value cancels the same animator.
        when (index) {
            0 -> animator.cancel()
            else -> animator.cancel()
        }
    }
}
