package app.geofence

import app.covers.CoverType
import app.covers.CoverUrls
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.common.base.Optional
import java.net.URL

/** The cover URL of the product (the key its cover images are cached under). */
fun cacheKey(product: ProductShort_OLD): Optional<URL> = CoverUrls.coverFor(product.id)

/** The URL of the product's cover of the given type. */
fun typedCacheKey(product: ProductShort_OLD, type: CoverType): Optional<URL> = CoverUrls.coverForType(product.id, type)
