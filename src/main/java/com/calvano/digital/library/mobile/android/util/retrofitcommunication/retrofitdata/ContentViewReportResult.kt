/*
 * Holds an error flag and result items, each with code, optional message and ID.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class ContentViewReportResult(val errors: Boolean, var items: List<SingleResultItemRetro>) {

    data class SingleResultItemRetro(var code: Long, val message: String?, var id: String)

}
