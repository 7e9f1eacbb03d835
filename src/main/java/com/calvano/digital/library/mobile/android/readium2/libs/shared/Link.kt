/*
 * Describes a resource link with its metadata, nested child links and media-overlay fields, and
 * serializes itself to JSON. toJSON recurses through children, so the JSON mirrors the link tree.
 * Fields such as parentId, titleFromToc, calvanoTocExtension, id and bitrate are never written.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.shared

import epub.DetailData
import app.epub.MediaOverlays
import kotlin.reflect.g0_2
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Link :
    DetailData, Serializable {
    var mediaOverlays: MediaOverlays? = null
    var mediaOverlay: String? = null
    var parentId: String? = null
    var typeLink: String? = null
    var title: String? = null
    var titleFromToc: String? = null
    var href: String? = null
    var calvanoTocExtension: CalvanoTocExtension? = null
    var rel: List<String> = mutableListOf()
    var templated: Boolean? = false
    var properties: Properties = Properties()
    var duration: Double? = null
    var bitrate: Int? = null
    var children: MutableList<Link> = mutableListOf()

    var deep = 0

    var height: Int = 0
    var width: Int = 0
    var id: String? = null
    var shortUri: String? = null

    /**
     * True only for a non-blank mediaOverlay name; mediaOverlays is not consulted.
     */
    fun hasMediaOverlay(): Boolean = !mediaOverlay.isNullOrBlank()

    val isEncrypted: Boolean
        get() = properties.encryption != null

    @Throws(JSONException::class)
    override fun toJSON(): JSONObject {
        val json = JSONObject()
        // putOpt skips nulls, so a null title, type, href or shortUri leaves no key.
        json.putOpt("title", title)
        json.putOpt("type", typeLink)
        json.putOpt("href", href)
        json.putOpt("shortUri", shortUri)
        if (rel.isNotEmpty()) json.put("rel", g0_2.toJsonArray(rel))
        val propertiesJson = properties.toJSON()
        // An empty properties object is left out rather than written as an empty object.
        if (propertiesJson.length() != 0) json.put("properties", propertiesJson)
        // A zero height or width is treated as unset and omitted.
        if (height != 0) json.putOpt("height", height)
        if (width != 0) json.putOpt("width", width)
        json.putOpt("duration", duration)
        if (children.isNotEmpty()) {
            val childrenJson = JSONArray()
            for (item in children) childrenJson.put(item.toJSON())
            json.put("children", childrenJson)
        }
        return json
    }
}
