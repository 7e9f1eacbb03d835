/*
 * Fetches ProductShort_OLD entities for one id from the cache manager, from any entity source.
 */
package app.catalog.ui

import app.access.EntityAccess
import app.access.EntitySource
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

suspend fun productLoadSuspend(it: String) = EntityAccess.getInstance().cacheManager
    .getEntities(ProductShort_OLD::class.java, listOf(it), EntitySource.ANY)
