/*
 * Loads the site name on the IO dispatcher, then, back on the caller's dispatcher, sets it on the
 * info view's imageView, which must be a TextView.
 */
package app.loans

import android.widget.TextView
import com.calvano.digital.library.mobile.android.gui.myloans.LRAInfoView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LraInfoTextLoader(private val infoView: LRAInfoView) {
    suspend fun load() {
        val siteName = withContext(Dispatchers.IO) {
            SiteNameLoader(infoView).load()
        }
        (infoView.binding.imageView as TextView).text = siteName
    }
}
