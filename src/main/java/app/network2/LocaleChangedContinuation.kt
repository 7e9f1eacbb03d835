/*
 * Reloads the locale held in the receiver's localeState by calling loadLocale with null.
 */
package app.network2

import com.calvano.digital.library.mobile.android.receivers.LocaleChangedReceiver

class LocaleChangedContinuation(private val receiver: LocaleChangedReceiver) {

	suspend operator fun invoke() {

		val currentLocale = receiver.localeState.value
		currentLocale.loadLocale(null)
	}
}
