/*
 * Invoking an instance runs MagazinePagesSync.syncPages and returns its result directly.
 */
package app.sync2

import com.calvano.digital.library.mobile.android.the_kraken.sync.MagazinePagesSync

class MagazinePagesFetch(private val sync: MagazinePagesSync) {
    suspend operator fun invoke() = sync.syncPages()
}
