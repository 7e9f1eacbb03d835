/*
 * Serves one EPUB publication and the reader's bundled CSS and JavaScript over HTTP, using an
 * embedded Ktor server on Netty. Construction checks that the publication has a root file and that
 * the container has an accepted MIME type. It then fills an in-memory resource store from app
 * assets, choosing them by layout, and starts the engine on a port the OS picks. A background
 * coroutine waits for that port, installs the routes and adds a self manifest link to the table of
 * contents. Content requests are decoded, checked to stay inside publicationPath, may be
 * redirected to a stored translation, and are then read through ContentFetcher.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.streamer.server

import app.access.StorageDirs
import app.container.Container
import app.context.AppContext
import epub.DownloadItem
import app.epub.PublicationContainer
import app.log.AppLog
import fetcher.ContentFetcher
import fetcher.FetcherConfig
import fetcher.ResourceLoader
import app.reader2.EpubSession
import android.content.Context
import android.content.res.AssetManager
import app.context.AppComponent
import dagger.hilt.android.EntryPointAccessors
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.google.common.io.ByteStreams
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.http.fromFileExtension
import io.ktor.http.encodedPath
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.netty.NettyApplicationEngine
import io.ktor.server.request.uri
import io.ktor.server.response.respond
import io.ktor.server.response.respondOutputStream
import io.ktor.server.routing.Routing
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLDecoder
import java.util.Scanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * publicationPath is both the on-disk root that requests are resolved against and the path prefix
 * of the self manifest URL built in init.
 */
class Server(
        val publication: PublicationContainer,
        private val publicationPath: String,
        val container: Container,
        val assets: AssetManager,
        val fixedLayout: Boolean,
        var serverId: String?
) {

    /**
     * Taken from the Hilt entry point of the application context when the server is constructed,
     * and cast to EpubSession.
     */
    val epubContentProvider: EpubSession = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent::class.java).epubSessionProvider.get() as EpubSession

    /**
     * Assigned at the start of init with port 0, so the OS chooses the real port; listeningPort
     * reports it later.
     */
    private var nettyServer: NettyApplicationEngine
    lateinit var fetcher: ContentFetcher
    /**
     * Filled by addResource during init, before any route receives it.
     */
    private val resources: Resources
    /**
     * Stays null until the routing coroutine in init has resolved the bound connector, so it can
     * still be null just after construction.
     */
    var listeningPort: Int? = null
    private val fonts: Fonts
    private val images: Images

    companion object {
        const val TAG = "KTOR_SERVER"

        const val JSON_MANIFEST_HANDLE = "/manifest.json"
        const val MANIFEST_HANDLE = "/manifest"
        const val MANIFEST_ITEM_HANDLE = "/(.*)"

        /**
         * The trailing {...} is a Ktor tailcard, so each of these handles matches any depth of
         * path under its asset directory name.
         */
        val CSS_HANDLE = "/${DownloadItem.Style.dirName}/{...}"
        val JS_HANDLE = "/${DownloadItem.Script.dirName}/{...}"
        val FONT_HANDLE = "/${DownloadItem.Font.dirName}/{...}"
        val IMAGE_HANDLE = "/${DownloadItem.Image.dirName}/{...}"

    }

    init {

        // Routing is installed empty here; routes are added later by the coroutine, after the
        // engine has bound.
        nettyServer = embeddedServer(Netty, port = 0) {
            install(Routing)

        }

        // The fetcher gets its publication, container and config here, before any content route
        // can call checkAndServeFile.
        fetcher = ContentFetcher()
        fetcher.publication = publication
        fetcher.container = container
        // A publication without a "rootfile" entry in internalData fails construction; the engine
        // has been created but not started at that point.
        val href = publication.internalData["rootfile"] ?: throw Exception("Missing root file")
        val rootfilePath: String = if (href.isNotEmpty() && href.startsWith('/')) {
            val cut = href.lastIndexOf("/")
            if (cut != -1) {
                href.substring(1, cut + 1)
            } else {
                href.substring(1)
            }
        } else {
            href
        }

        val mimetype = container.source.mimetype

        // Only the two EPUB MIME types are accepted; any other container type makes construction
        // throw before any resources are loaded.
        if (!(mimetype == "application/epub+zip" || mimetype == "application/oebps-package+xml")) {
            throw Exception("Missing container or MIMEtype")
        }

        val fetcherConfig = FetcherConfig()
        fetcherConfig.resourceLoader = ResourceLoader()

        fetcher.config = fetcherConfig

        // The shared scripts are always loaded first, then either the fixed-layout set or the
        // reflow set, depending on the constructor flag.
        resources = Resources()
        fonts = Fonts()
        images = Images()
        loadSharedResources(assets)

        if (fixedLayout) {
            loadR2FixedResources(assets)
        } else {
            loadR2ReflowResources(assets)
        }

        // Routing is configured once the engine has resolved its listening port
        CoroutineScope(Dispatchers.IO).launch {
            // resolvedConnectors waits until the engine is bound, which follows
            // nettyServer.start() at the end of init, so this coroutine can run ahead of the start
            // call.
            listeningPort = nettyServer.resolvedConnectors().first().port

            AppLog.logInfoWithTag(TAG, "Configure routing. Port: $listeningPort " )
            nettyServer.application.routing {
                jsonmanifest(this, resources)
                manifest(this, resources)
                manifestItem(this, resources)
                javascript(this, resources)
                css(this, resources)
                font(this, resources)
                images(this, resources)

                // Catch-all GET route for publication content; any path not claimed by the
                // handlers above falls through to it.
                route("/{...}", HttpMethod.Get) {
                    handle {
                        // getHref removes the leading segment of the request URI before decoding,
                        // so "/abc/OEBPS/ch1.xhtml" becomes "OEBPS/ch1.xhtml".
                        var filePath = URLDecoder.decode(getHref(call.request.uri), "UTF-8")
                        // A missing or non-"true" translationMode parameter parses as false, so
                        // the request is then served as ordinary content.
                        val isTranslationFile = URLBuilder(filePath).parameters["translationMode"].toBoolean()
                        val targetLang = URLBuilder(filePath).parameters["translationLanguage"]
                        if (isTranslationFile) {
                            val urlBuilder = URLBuilder(filePath).apply {
                                parameters.remove("translationMode")
                                parameters.remove("translationLanguage")
                            }
                            // With the two translation parameters removed, only the encoded path
                            // is kept for resolving on disk.
                            filePath = urlBuilder.encodedPath
                        }
                        var requestedFile = "$publicationPath${File.separator}$filePath"
                        // Both paths are made canonical before the check, so a "../" in the
                        // decoded request that leaves publicationPath gets a 404 and is not read.
                        if (!isWithinDirectory(File(publicationPath), File(requestedFile))) {
                            call.respond(HttpStatusCode.NotFound)
                            return@handle
                        }
                        // Guide links are matched with a leading separator, so "OEBPS/ch1.xhtml"
                        // matches a link whose href is "/OEBPS/ch1.xhtml"; if no link matches, the
                        // type comes from the file extension.
                        val manifestLink = publication.guide.firstOrNull { it.href == File.separator + filePath }
                        val type = manifestLink?.typeLink?.let { ContentType.parse(it) } ?: ContentType.fromFileExtension(requestedFile).first()
                        AppLog.logDebugWithTag("KTOR_SERVER", "publicationPath $publicationPath Filepath $filePath RequestedFile $requestedFile")
                        if (isTranslationFile) {
                            // Takes the third segment from the end; "/x/book1/a/b" splits into "",
                            // "x", "book1", "a", "b", which gives "book1". A path with fewer than
                            // three segments throws here.
                            val privatePublicationPath = publicationPath.split("/").let { it[it.size - 3] }
                            val translationsRoot = "${StorageDirs.ensureAppDirs("shared").first()}/$privatePublicationPath/translations"
                            val translationsDir = "$translationsRoot/$targetLang"
                            val transParentFile = File(translationsDir)
                            // The name MediaTranslationLoader stored the translation under: the
                            // hash of the file's name with its extension, "OEBPS/ch1.xhtml" giving
                            // "<g1 of ch1.xhtml>.xhtml".
                            val transLang = (org.slf4j.helpers.h_2.md5Hex(File(filePath).name) + "." + File(filePath).extension)
                            val transFile = File(transParentFile, transLang)
                            // Both checks together keep the language directory under
                            // translationsRoot and the file under that directory, so a language
                            // value such as "../x" does not reach outside.
                            if (isWithinDirectory(File(translationsRoot), transParentFile) &&
                                    isWithinDirectory(transParentFile, transFile) &&
                                    transFile.exists()) {
                                AppLog.logVerboseWithTag(TAG, "Translation file exists for $filePath at $transFile")
                                // On a hit, the fetcher receives the absolute translation file and
                                // its directory in place of the publication paths. On a miss, the
                                // original paths are kept but isTranslationFile stays true.
                                filePath = transFile.absolutePath
                                requestedFile = transParentFile.absolutePath
                            } else {
                                AppLog.reportWarningWithTag(TAG, "No translation file exists for $filePath")
                            }
                        }
                        // use closes the fetcher's stream after the copy, and a null stream turns
                        // into a 404.
                        fetcher.checkAndServeFile(filePath, requestedFile, isTranslationFile)?.use {
                            AppLog.logDebugWithTag(TAG, "content route inputStream")
                            call.respondOutputStream(
                                    type,
                                    HttpStatusCode.OK
                            ) { ByteStreams.copy(it, this) }
                        } ?: call.respond(HttpStatusCode.NotFound)
                    }
                }
            }

            val link = Link()
            link.href = URL(URL("http://127.0.0.1:$listeningPort").toString() + publicationPath + "/manifest.json").toString()
            link.typeLink = "application/webpub+json"
            link.rel = link.rel + "self"
            publication.tableOfContents.add(link)
        }
        nettyServer.start()
    }

    /**
     * Kotlin's File.startsWith compares whole path components, so "/a/bc" does not count as inside
     * "/a/b".
     */
    private fun isWithinDirectory(base: File, target: File): Boolean {
        val basePath = base.canonicalFile
        val targetPath = target.canonicalFile
        return targetPath == basePath || targetPath.startsWith(basePath)
    }

    // Drops the first two path segments of the request path
    fun getHref(path: String):String
    {
        // Without a leading slash the first two segments are dropped, "a/b/c" giving "c". A path
        // with no slash, or with only a leading one, is returned unchanged.
        val startIdx = path.indexOf("/", 0)
        val filePathIdx = path.indexOf("/", startIdx + 1)
        return path.substring(filePathIdx + 1)
    }

    /**
     * Reads "static/<style dir>/[wm/]file" in full, since the "\\A" delimiter makes next() return
     * the whole stream. The text is stored under the bare file name, without the subdirectory. An
     * IOException is logged and that stylesheet is left out.
     */
    private fun addCssResource(manager: AssetManager, fileNameCss: String, wm: String? = null) {
        try {
            val subDir = if (wm != null && !wm.isBlank()) "$wm/" else ""
            val fullPath = "static/${DownloadItem.Style.dirName}" + "/" + subDir + fileNameCss
            val assetCss = Scanner(manager.open(fullPath), "utf-8").use { it.useDelimiter("\\A").next() }
            addResource(fileNameCss, assetCss)
        } catch (e: IOException) {
            AppLog.logException(e)
        }
    }

    /**
     * Copies the stream into filesDir/<font dir>/name, creating the directory first and
     * overwriting any file of that name, then registers the file with fonts.
     */
    private fun addFont(name: String, inputStream: InputStream, context: Context) {
        File(context.filesDir.path + "/" + DownloadItem.Font.dirName + "/").mkdirs()
        toFile(inputStream, context.filesDir.path + "/" + DownloadItem.Font.dirName + "/" + name)
        val file = File(context.filesDir.path + "/" + DownloadItem.Font.dirName + "/" + name)
        fonts.add(name, file)
    }

    /**
     * Works like addFont, but writes under the image directory and registers with images.
     */
    private fun addImage(name: String, inputStream: InputStream, context: Context) {
        File(context.filesDir.path + "/" + DownloadItem.Image.dirName + "/").mkdirs()
        toFile(inputStream, context.filesDir.path + "/" + DownloadItem.Image.dirName + "/" + name)
        val file = File(context.filesDir.path + "/" + DownloadItem.Image.dirName + "/" + name)
        images.add(name, file)
    }

    /**
     * Reads a file from disk instead of assets and registers it under the name it is given, so a
     * custom file can stand in for a bundled one.
     */
    private fun addLocalCssResource(file: File, name: String) {
        try {
            val inputStream = FileInputStream(file)
            val assetCss = Scanner(inputStream, "utf-8").use { it.useDelimiter("\\A").next() }
            addResource(name, assetCss)
        } catch (e: IOException) {
            AppLog.logException(e)
        }
    }

    private fun addResource(fileName: String, text: String) {
        resources.add(fileName, text)
    }

    /**
     * Script assets are read from "<script dir>/file" at the asset root, without the "static/"
     * prefix that CSS uses.
     */
    private fun addScriptResource(manager: AssetManager, fileNameJs: String) {
        try {
            val assetJS =
                    Scanner(manager.open("${DownloadItem.Script.dirName}/$fileNameJs"), "utf-8").use {
                        it.useDelimiter("\\A").next()
                    }
            addResource(fileNameJs, assetJS)
        } catch (e: IOException) {
            AppLog.logException(e)
        }
    }

    private fun loadR2FixedResources(assets: AssetManager) {
        addCssResource(assets, "fixed-before.css", "fixed")
        addScriptResource(assets, "touchHandlingFixed.js")
        addScriptResource(assets, "utilsFixed.js")
        addScriptResource(assets, "autoviewport.js")
    }

    private fun loadR2ReflowResources(assets: AssetManager) {
        // Only when the publication itself reports fixed layout, reflow-content-v1.css from the
        // customization directory is preferred if it exists. It is registered as
        // "reflow-content.css", so it takes the place of the bundled asset.
        if (publication.isFixedLayout) {
            val customReflowFile = File(StorageDirs.customizationDir(), "reflow-content-v1.css")
            when (customReflowFile.exists()) {
                true -> addLocalCssResource(customReflowFile, "reflow-content.css")
                false -> addCssResource(assets, "reflow-content.css", "reflow")
            }
        }

        // fonts.css has no subdirectory and is read straight from the style directory.
        addCssResource(assets, "fonts.css")
        addCssResource(assets, "ltr-after.css", "ltr")
        addCssResource(assets, "ltr-after-translation.css", "ltr")
        addCssResource(assets, "ltr-before.css", "ltr")
        addCssResource(assets, "rtl-after.css", "rtl")
        addCssResource(assets, "rtl-after-translation.css", "rtl")
        addCssResource(assets, "rtl-before.css", "rtl")
        addCssResource(assets, "cjkv-after.css", "cjk-vertical")
        addCssResource(assets, "cjkv-after-translation.css", "cjk-vertical")
        addCssResource(assets, "cjkv-before.css", "cjk-vertical")
        addCssResource(assets, "cjkh-after.css", "cjk-horizontal")
        addCssResource(assets, "cjkh-after-translation.css", "cjk-horizontal")
        addCssResource(assets, "cjkh-before.css", "cjk-horizontal")
        addScriptResource(assets, "touchHandling.js")
        addScriptResource(assets, "utils.js")
        addScriptResource(assets, "text-scale-css.js")
    }

    /**
     * Loaded for every publication, before the layout-specific scripts and styles.
     */
    private fun loadSharedResources(assets: AssetManager) {
        addScriptResource(
                assets,
                "jquery-3.4.1.min.js"
        )
        addScriptResource(
                assets,
                "jquery-resize.min.js"
        )

        addScriptResource(
                assets,
                "search.js"
        )
    }

    /**
     * Both streams are closed by use even when the copy fails; the copy uses Kotlin's default 8
     * KiB buffer.
     */
    private fun toFile(inputStream: InputStream, path: String) {
        inputStream.use { input ->
            FileOutputStream(File(path)).use { output ->
                input.copyTo(output, DEFAULT_BUFFER_SIZE)
            }
        }
    }

    /**
     * Kotlin treats a non-private finalize() as the JVM finalizer, so the garbage collector may
     * run this as well as callers. It clears serverId and stops the engine.
     */
    fun finalize() {
        this.serverId = null
        nettyServer.stop()
    }
}
