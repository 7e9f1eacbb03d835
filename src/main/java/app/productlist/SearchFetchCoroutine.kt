/*
 * Loads one product for the query on Dispatchers.Default, then hands it to the controller's list
 * listener; any exception is reported and the listener is left untouched.
 */
package app.productlist

import app.browse.loadProduct
import app.di.TimestampedItem
import app.log.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchFetchCoroutine(private val controller:WeakLoadingListener,
                           private val query:String) {

  suspend fun run() {
    try {
      val pager = controller.pager
      val config = controller.config
      val product = withContext(Dispatchers.Default) { loadProduct(query, config.availableOnly, pager) }
      // listenerRef is weak, so a listener that has been released during loading misses the
      // update.
      controller.listenerRef.get()?.addGuiData(product as TimestampedItem)
    } catch (e: Exception) {
      AppLog.reportException(e)
    }
  }
}
