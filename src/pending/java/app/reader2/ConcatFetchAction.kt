/*
 * Fetches key followed by beat through the fetcher, passing true.
 */
package app.reader2

import app.fetch.Fetcher

class ConcatFetchAction(
    val fetcher: Fetcher,
    val key: String,
    val beat: String
) {
    operator fun invoke(): String {
        return this.fetcher.get(this.key + this.beat, true)
    }
}
