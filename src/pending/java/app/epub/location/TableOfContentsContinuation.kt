/*
 * Loads the table of contents with both arguments null, without using any activity.
 */
package app.epub.location

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity

class TableOfContentsContinuation { suspend fun run() = R2EpubActivity.loadTableOfContents(null, null) }
