package com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.result.ResultStatus

sealed class WebCallError : Parcelable {

    /**
     * Covers both subclasses exhaustively, so adding a subclass breaks compilation here. The
     * rawError, code and errorDescription values are not returned.
     */
    fun getError(): String {
        return when (this) {
            is Standard -> error
            is SSO -> error
        }
    }

    @Parcelize
    data class Standard(@JvmField val error: String, val rawError: String, val code: ResultStatus) : WebCallError()

    @Parcelize
    data class SSO(@JvmField val error: String, val errorDescription: String) : WebCallError()

}
