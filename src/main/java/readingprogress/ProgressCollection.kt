package readingprogress

import android.content.Context
import app.context.AppComponent
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import dagger.hilt.android.EntryPointAccessors

/** Passes the stored progress of the product productId to collector, now and after each change. */
suspend fun Context.collectProgress(productId: String, collector: suspend (Progress?) -> Unit) {
    val component = EntryPointAccessors.fromApplication(this, Any::class.java) as AppComponent
    component.getSessionManager().observeProgressByProductId(productId).collect { collector(it) }
}
