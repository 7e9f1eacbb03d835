package app.login

import app.login2.CustomLoginText
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Puts the library's own words on the card-and-PIN form: the labels of the card number and PIN
 * fields and their placeholder hints. A text the library does not set keeps the form's default.
 */
class UpdateLabelsCoroutine(
    private val text: CustomLoginText,
    private val fragment: LoginInternalPasswordFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val binding = fragment.binding ?: return
        text.barcode?.let { binding.userIdLayout.hint = it }
        text.barcodeHint?.let { binding.userIdLayout.placeholderText = it }
        text.password?.let { binding.pinFieldLayout.hint = it }
        text.passwordHint?.let { binding.pinFieldLayout.placeholderText = it }
    }
}
