/*
 * A callable selector whose kind picks the projection: 0 tests whether an XmlNode's property
 * attribute is dcterms:publisher, 1 and 2 read a Link's id or href, and any other kind returns a
 * single space.
 */
package app.epub3

import app.xml.XmlNode
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link

class LinkMapper(val kind: Int) : (Any?) -> Any? {
   override fun invoke(item: Any?): Any? {
      return when (kind) {
         0 -> (item as XmlNode).attributes["property"] == "dcterms:publisher"
         1 -> (item as Link).id
         2 -> (item as Link).href
         else -> " " // blankSelector
      }
   }

   companion object {
      @JvmField
      val publisherSelector = LinkMapper(0)

      @JvmField
      val blankSelector = LinkMapper(3)
   }
}
