package di

import app.reader2.EpubSession

/**
 * Gives views outside Hilt's reach (the page web views) the open EPUB session.
 */
interface EpubContentProviderEntryPoint {
    fun epubContentProvider(): EpubSession
}
