/*
 * Picks a fetcher. A non-blank utk link is resolved directly; otherwise print media is resolved
 * with the app context, and null print media gives null.
 */
package app.reader2

import app.context.AppContext
import app.fetch.Fetcher
import app.href.AbsoluteHrefResolver
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia

class PrintMediaResolveAction(val utkLink: String?, val printMedia: PrintMedia?) {

    operator fun invoke(): Fetcher? {
        return if (utkLink!= null && utkLink.isNotBlank()) {
            AbsoluteHrefResolver.fromLink(utkLink)
        } else {
            printMedia?.let { AbsoluteHrefResolver.fromPrintMedia(AppContext.requireContext(), it) }
        }
    }
}
