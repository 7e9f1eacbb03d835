/*
 * Sends EventBus log messages to the Android log, with text as the tag and mapLevel turning
 * java.util.logging levels into Android priorities. The same text is passed to resolveHref when
 * EPUB navigation markup becomes a tree of Link objects. getNavChildren finds the nav list and
 * hands it to the recursive parseTocList. parseTocNodes walks a W3C DOM list and also collects
 * headline, image and page data. kind only chooses how toString renders the object.
 */
package app.epub3

import android.util.Log
import app.log.AppLog
import app.xml.XmlNode
import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoImage
import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoTocExtension
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import org.greenrobot.eventbus.Logger
import org.w3c.dom.Node
import java.util.logging.Level

/**
 * text may be null; logging passes it through as the tag, but both TOC parsers use text!! and
 * throw once an href is resolved.
 */
class AndroidLogger(@JvmField var text: String?, @JvmField val kind: Int) : Logger {

   /**
    * Defaults kind to 4, so toString returns the text itself.
    */
   constructor(text: String?) : this(text, 4)

   /**
    * Kind 2 leaves text null; any other kind starts with an empty text.
    */
   constructor(kind: Int) : this(if (kind != 2) "" else null, kind)

   override fun log(level: Level, msg: String, th: Throwable) {
      if (level != Level.OFF) {
         // The stack trace follows the message after a newline in one log entry.
         Log.println(mapLevel(level), text, msg + "\n" + Log.getStackTraceString(th))
      }
   }

   override fun log(level: Level, msg: String) {
      if (level != Level.OFF) {
         Log.println(mapLevel(level), text, msg)
      }
   }

   /**
    * Returns the entries of the `nav` element whose `epub:type` equals [epubType].
    */
   fun getNavChildren(`package`: XmlNode, epubType: String): List<Link> {
      var meta = `package`.firstNamed("body")
      // Searches body/section, or body itself when there is no section; with no body the result is
      // an empty list.
      meta = meta?.firstNamed("section") ?: meta

      val nav = (meta?.childrenNamed("nav") as List<XmlNode>?)
         ?.firstOrNull { nav -> nav.attributes["epub:type"] == epubType }

      // Only the first ol of the matching nav is parsed, and the root Link is dropped so callers
      // get its children.
      val list = nav?.firstNamed("ol")
      if (list != null) {
         return parseTocList(list).children
      }
      return emptyList()
   }

   /**
    * Parses some HTML markup describing the table of contents. It expects list of list elements,
    * each referencing the inner text and href to its content.
    */
   fun parseTocList(node: XmlNode): Link {
      val link = Link()
      // A node without li children yields an empty root Link.
      val items = node.childrenNamed("li") as List<XmlNode>? ?: return link
      for (item in items) {

         // A <li> starting with a non-empty <span> is a grouping of other items.
         val span = item.firstNamed("span")
         // Such an item adds only a group Link with no title or href; with no nested ol it adds
         // nothing.
         if (span?.name?.isNotEmpty() == true) {
            item.firstNamed("ol")?.let {
               link.children.add(parseTocList(it)) // Recurse here over this group starting with a <span>.
            }
            continue
         }

         val segment = Link()
         // Throws when a non-group li has no a element.
         val a = item.firstNamed("a")!!
         // Label order: inner span text, then anchor text, then element name.
         val label = a.firstNamed("span")?.text ?: a.text ?: a.name
         segment.href = kotlin.jvm.internal.i_2.resolveHref(text!!, a.attributes["href"] as String?)
         segment.title = label

         // The nested ol gets its own root Link, so nested entries are children of the segment's
         // single child, not of the segment.
         item.firstNamed("ol")?.let {
            segment.children.add(parseTocList(it))
         }

         link.children.add(segment)
      }
      return link
   }

   /**
    * Appends at most one Link per li directly to item.children, recursing into visible nested
    * lists.
    */
   fun parseTocNodes(node: Node, item: Link) {
      val length = node.childNodes.length
      for (i in 0 until length) {
         val child = node.childNodes.item(i)
         if (child.nodeName != "li") continue

         // When an li holds several a or span children, the last one seen becomes the entry.
         var entry: Link? = null
         for (j in 0 until child.childNodes.length) {
            val innerChild = child.childNodes.item(j)
            when (innerChild.nodeName) {
               "a" -> {
                  val anchor = Link()
                  entry = anchor
                  innerChild.attributes?.getNamedItem("href")?.nodeValue?.let {
                     anchor.href = kotlin.jvm.internal.i_2.resolveHref(text!!, it)
                  }

                  val len = innerChild.childNodes.length
                  var headline: String? = null
                  var subheadline: String? = null
                  var imageSource: CalvanoImage? = null
                  var pageNumber: String? = null
                  for (k in 0 until len) {
                     innerChild.childNodes.item(k).attributes?.getNamedItem("class")?.nodeValue?.let {
                        when (it) {
                           "toc-article-subheadline" -> {
                              subheadline = innerChild.childNodes.item(k).firstChild?.nodeValue
                              AppLog.logDebugWithTag("PDFREFLOW", "Subheadline $subheadline")
                           }
                           "toc-article-headline" -> {
                              headline = innerChild.childNodes.item(k).firstChild?.nodeValue
                              AppLog.logDebugWithTag("PDFREFLOW", "Headline $headline")
                           }
                           "toc-article-image" -> {
                              innerChild.childNodes.item(k).attributes?.getNamedItem("src")?.nodeValue?.let { source ->
                                 val altText = innerChild.childNodes.item(k).attributes?.getNamedItem("alt")?.nodeValue
                                 AppLog.logDebugWithTag("PDFREFLOW", "Image $source Alt $altText")
                                 imageSource = CalvanoImage(source, altText)
                              }
                           }
                           "toc-article-pagenumber" -> {
                              pageNumber = innerChild.childNodes.item(k).firstChild?.nodeValue
                              AppLog.logDebugWithTag("PDFREFLOW", "PageNumber: $pageNumber")
                           }
                        }
                     }

                     // This runs inside the child loop, so the extension and title are rebuilt
                     // after each child from the values gathered so far; the final pass wins, and
                     // the extension is attached only when isEmpty() is false.
                     val tocExtension = CalvanoTocExtension(subheadline, imageSource, pageNumber)
                     if (tocExtension.isEmpty() == false) {
                        anchor.calvanoTocExtension = tocExtension
                     }

                     // The headline becomes the title, the subheadline goes into the toc extension.
                     anchor.title = headline ?: innerChild.textContent
                  }
               }

               "span" -> {
                  val span = Link()
                  span.title = innerChild.textContent
                  entry = span
               }

               "ol" -> {
                  // A hidden list, or one that comes before any a or span in the li, is skipped
                  // with its whole subtree.
                  val hidden =
                     innerChild.attributes?.getNamedItem("hidden")?.nodeValue == "hidden"
                  // If this is a nested ol, parse it as children nodes.
                  val parent = entry
                  if (parent != null && hidden == false) {
                     // Entries go straight into the parent's children, with no extra root Link as
                     // in parseTocList.
                     parseTocNodes(innerChild, parent)
                  }
               }
            }
         }

         // An li with neither a nor span adds nothing.
         val parsed = entry
         if (parsed != null) {
            item.children.add(parsed)
         }
      }
   }

   override fun toString(): String {
      // Kind 4 gives the text ("null" when text is null), kind 5 wraps it in angle brackets, other
      // kinds use the default Object form.
      return when (kind) {
         4 -> text.toString()
         5 -> "<$text>"
         else -> super.toString()
      }
   }

   companion object {

      /**
       * Maps a [Level] to an [android.util.Log] priority.
       */
      @JvmStatic
      fun mapLevel(level: Level): Int {
         // With standard Level values: FINER and FINEST (below 500) map to verbose 2, FINE and
         // CONFIG to debug 3, INFO 800 to 4, WARNING 900 to 5, and SEVERE 1000 or above to error
         // 6.
         val value = level.intValue()
         if (value < 800) {
            if (value < 500) {
               return 2
            }
            return 3
         }
         if (value < 900) {
            return 4
         }
         if (value < 1000) {
            return 5
         }
         return 6
      }
   }
}
