package app.home

import app.context.AppContext
import app.task3.LegalTextsTask
import app.task3.NetworkType2

/**
 * Fetches the legal texts again (LegalTextsTask stores them where owner's terms repository reads
 * them).
 */
suspend fun refreshTerms(owner: TermsViewModel) {
    LegalTextsTask(null, NetworkType2.ANY).apply { tacleDelegate = AppContext.getRepository() }.runTask()
}
