package io.sentry

import app.xml.XmlNode
import app.xml.XmlTreeHandler
import java.io.InputStream
import javax.xml.parsers.SAXParserFactory

/**
 * The app's XML document: parse() reads a stream with XmlTreeHandler, which keeps the open elements
 * in openElements (the root stays first); root() gives the root element. Built as a3_2(3) by every caller.
 */
class a3_2(@Suppress("UNUSED_PARAMETER") mode: Int) {
    @JvmField
    val openElements: MutableList<XmlNode> = ArrayList()

    fun parse(input: InputStream, namespaceAware: Boolean) {
        val factory = SAXParserFactory.newInstance()
        factory.isNamespaceAware = namespaceAware
        factory.newSAXParser().parse(input, XmlTreeHandler(this))
    }

    fun root(): XmlNode = openElements.first()
}
