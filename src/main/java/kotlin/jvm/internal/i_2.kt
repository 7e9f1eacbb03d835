package kotlin.jvm.internal

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/** Entry-point and publication path helpers the app calls through this name. */
object i_2 {
    /** The application's Hilt component. */
    @JvmStatic
    fun n(context: Context): Any = EntryPointAccessors.fromApplication(context, Any::class.java)

    /**
     * href resolved against the folder of the publication resource base, as an absolute path
     * inside the publication: base "/OEBPS/nav.xhtml" and href "../Text/ch1.xhtml" give
     * "/Text/ch1.xhtml". A null or empty href gives "".
     */
    @JvmStatic
    fun w(base: String, href: String?): String {
        if (href.isNullOrEmpty()) return ""
        val hrefParts = href.split("/").filter { it.isNotEmpty() }
        val baseParts = base.split("/").filter { it.isNotEmpty() }.dropLast(1).toMutableList()
        repeat(hrefParts.count { it == ".." }) { if (baseParts.isNotEmpty()) baseParts.removeAt(baseParts.size - 1) }
        return "/" + (baseParts + hrefParts.filter { it != ".." }).joinToString("/")
    }
}
