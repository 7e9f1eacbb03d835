/*
 * Verification outcomes, each carrying an Int message value.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

enum class VERIFICATION_STATE(val message: Int) {
    VALID(-1),
    ERROR_DATE(2132083728),
    ERROR_GENERIC(2132083180)
}
