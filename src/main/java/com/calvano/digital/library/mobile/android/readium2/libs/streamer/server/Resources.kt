package com.calvano.digital.library.mobile.android.readium2.libs.streamer.server

import app.context.AppContext
import epub.DownloadItem
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.defaultForFilePath
import io.ktor.server.application.call
import io.ktor.server.response.respond
import io.ktor.server.response.respondFile
import io.ktor.server.response.respondText
import io.ktor.server.routing.Routing
import io.ktor.server.routing.get
import java.io.File

/**
 * The reader's text files (styles, scripts) the local server serves, by file name.
 */
class Resources {
    private val texts = HashMap<String, String>()

    fun add(name: String, text: String) {
        texts[name] = text
    }

    fun get(name: String): String? = texts[name]
}

/**
 * Fonts copied to the app's files for the reader, by file name.
 */
class Fonts {
    private val files = HashMap<String, File>()

    fun add(name: String, file: File) {
        files[name] = file
    }
}

/**
 * Images copied to the app's files for the reader, by file name.
 */
class Images {
    private val files = HashMap<String, File>()

    fun add(name: String, file: File) {
        files[name] = file
    }
}

private suspend fun io.ktor.server.application.ApplicationCall.respondResource(text: String?, type: ContentType) {
    if (text == null) respond(HttpStatusCode.NotFound) else respondText(text, type)
}

private suspend fun io.ktor.server.application.ApplicationCall.respondAppFile(item: DownloadItem, name: String) {
    val file = File(AppContext.requireContext().filesDir, "${item.dirName}/$name")
    if (file.isFile) respondFile(file) else respond(HttpStatusCode.NotFound)
}

/** The publication's JSON manifest, when one was added to the resources. */
fun jsonmanifest(routing: Routing, resources: Resources) {
    routing.get(Server.JSON_MANIFEST_HANDLE) { call.respondResource(resources.get("manifest.json"), ContentType.Application.Json) }
}

/** The manifest under its plain path. */
fun manifest(routing: Routing, resources: Resources) {
    routing.get(Server.MANIFEST_HANDLE) { call.respondResource(resources.get("manifest.json"), ContentType.Application.Json) }
}

/** A named entry of the resources under the manifest path, like "/manifest/utils.js". */
fun manifestItem(routing: Routing, resources: Resources) {
    routing.get("${Server.MANIFEST_HANDLE}/{name}") {
        val name = call.parameters["name"] ?: ""
        call.respondResource(resources.get(name), ContentType.defaultForFilePath(name))
    }
}

fun javascript(routing: Routing, resources: Resources) {
    routing.get(Server.JS_HANDLE) {
        call.respondResource(resources.get(call.request.local.uri.substringAfterLast("/")), ContentType.Application.JavaScript)
    }
}

fun css(routing: Routing, resources: Resources) {
    routing.get(Server.CSS_HANDLE) {
        call.respondResource(resources.get(call.request.local.uri.substringAfterLast("/")), ContentType.Text.CSS)
    }
}

fun font(routing: Routing, resources: Resources) {
    routing.get(Server.FONT_HANDLE) { call.respondAppFile(DownloadItem.Font, call.request.local.uri.substringAfterLast("/")) }
}

fun images(routing: Routing, resources: Resources) {
    routing.get(Server.IMAGE_HANDLE) { call.respondAppFile(DownloadItem.Image, call.request.local.uri.substringAfterLast("/")) }
}
