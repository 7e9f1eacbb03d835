package app.pdf.coroutines

import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity

class ActivityActionLambda(
    private val activity: PDFReaderActivity,
    private val kind: Int,
) : () -> Any? {
    override operator fun invoke(): Any? {
        // Kind 0 returns the page text map (the overlay's touch targets); any other kind runs the action and yields Unit.
        return when (kind) {
            0 -> activity.pageTextMap
            else -> runAction()
        }
    }

    fun runAction() {
        activity.performAction()
    }
}
