package kotlin.jvm.internal

/** A publication path helper the app calls through this name. */
object i_2 {
    /**
     * href resolved against the folder of the publication resource base, as an absolute path
     * inside the publication: base "/OEBPS/nav.xhtml" and href "../Text/ch1.xhtml" give
     * "/Text/ch1.xhtml". A null or empty href gives "".
     */
    @JvmStatic
    fun resolveHref(base: String, href: String?): String {
        if (href.isNullOrEmpty()) return ""
        val hrefParts = href.split("/").filter { it.isNotEmpty() }
        val baseParts = base.split("/").filter { it.isNotEmpty() }.dropLast(1).toMutableList()
        repeat(hrefParts.count { it == ".." }) { if (baseParts.isNotEmpty()) baseParts.removeAt(baseParts.size - 1) }
        return "/" + (baseParts + hrefParts.filter { it != ".." }).joinToString("/")
    }
}
