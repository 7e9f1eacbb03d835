/*
 * invokeSuspend runs MagazinePagesSync.syncPages and returns whatever that call yields.
 */
package app.sync2

import com.calvano.digital.library.mobile.android.the_kraken.sync.MagazinePagesSync

class MagazinePagesContinuation(private val sync: MagazinePagesSync) {
    suspend fun invokeSuspend() = sync.syncPages()
}
