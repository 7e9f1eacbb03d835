/*
 * Result of checking an ID token: first-time-user flag and verification state.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class IdToken(
	val isFirstTimeUser: Boolean,
	val verificationState: VERIFICATION_STATE,
	val isValid: Boolean = verificationState == VERIFICATION_STATE.VALID
)
