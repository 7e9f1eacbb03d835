/*
 * Download lifecycle states, each carrying a databaseId: every state maps to 0 except FINISHED (1)
 * and DOWNLOADED (2).
 */
package com.calvano.digital.library.mobile.android.the_kraken.download

import androidx.annotation.Keep

@Keep
enum class DownloadStatus(val databaseId: Int) {
   UNTOUCHED(0),
   QUEUED(0),
   PREPARING(0),
   DOWNLOADING(0),
   PAUSED(0),
   DOWNLOADED(2),
   CANCELED(0),
   FAILED(0),
   FINISHED(1);

   companion object {

   }
}
