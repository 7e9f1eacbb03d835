package links

import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link

/** The links in reading order with each one's children right after it, depth first. */
fun List<Link>.flattenLinks(): List<Link> = flatMap { listOf(it) + it.children.flattenLinks() }
