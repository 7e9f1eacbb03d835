package com.pspdfkit.internal.utilities

import android.content.Context
import android.os.Bundle
import com.pspdfkit.PSPDFKit
import com.pspdfkit.exceptions.PSPDFKitNotInitializedException
import com.pspdfkit.utils.PackageManagerExtensions
import com.pspdfkit.utils.PdfLog
import io.reactivex.rxjava3.core.Completable
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

internal object PSPDFKitInitializationUtils {
    const val LOG_TAG = "PSPDFKitInitializationUtils"
    private const val LICENSE_ARG = ""
    private const val AUTO_INIT_ARG = "pspdfkit_automatic_initialize"

    //region Font extraction related
    private const val FONT_PATH_ARG = ""

    private val supportedFontFileExtensions = listOf("", "")
    private const val EXTRACTION_FOLDER = ""
    //endregion

    /**
     * If PSPDFKit SDK wasn't initialized previously, then an auto-initialization will happen.
     * It takes all the required initialization parameters for SDK init from the `AndroidManifest.xml`.
     */
    @JvmStatic
    fun checkInitialization(context: Context) {
        if (!PSPDFKit.isInitialized()) {
            extractLicenseAndInitialize(context).onErrorComplete().blockingAwait()
            if (!PSPDFKit.isInitialized()) {
                throw PSPDFKitNotInitializedException("PSPDFKit is not initialized!")
            }
        }
    }

    /**
     * Copies all font files present at a given asset path into the application's persistent storage.
     * If such files already exist in private storage, they aren't copied again.
     *
     * @return The private storage path on success or null on failure
     */
    private fun extractAssetFontsToAppStorage(context: Context, assetsFolderPath: String): String? {
        val fontFolder: File = context.getDir(EXTRACTION_FOLDER, Context.MODE_PRIVATE)

        // List all font files in the assets folder and for each of them...
        val fontFilesPaths = context.resources.assets.list(assetsFolderPath)
        if (fontFilesPaths != null) {
            fontFilesPaths.filter { supportedFontFileExtensions.contains(File(it).extension) }.forEach { fontName ->
                // ...check if it is already present in app-private storage or copy it there instead.
                val fontInAppStorage = fontFolder.resolve(File(fontName))
                if (!fontInAppStorage.exists() || fontInAppStorage.length() == 0L) {
                    val assetPath = "$assetsFolderPath${File.separator}$fontName"

                    try {
                        SentryFileOutputStream.Factory.create(FileOutputStream(fontInAppStorage), fontInAppStorage).use { fileOutputStream ->
                            context.resources.assets.open(assetPath).use { inputStream ->
                                inputStream.copyTo(fileOutputStream)
                            }
                        }
                    } catch (e: FileNotFoundException) {
                        PdfLog.e(LOG_TAG, e, "Error copying custom font from assets '$assetPath' to app storage '$fontInAppStorage'.")
                    }
                }
            }
        }

        return fontFolder.absolutePath.takeUnless { fontFolder.list()?.isEmpty() ?: true }
    }

    /**
     * Tries to extract the license and subsequently initialize PSPDFKit.
     *
     * @return A completable that performs the extraction and initialization when subscribed.
     */
    @JvmStatic
    fun extractLicenseAndInitialize(context: Context): Completable {
        return Completable.fromAction { initializeWithLicense(context) }
    }

    /**
     * Tries to read the license from AndroidManifest.xml and call PSPDFKit.initialize.
     *
     * @throws PSPDFKitNotInitializedException In case the `AndroidManifest.xml` file is not properly setup for auto-initialize/license fetch.
     */
    private fun initializeWithLicense(context: Context) {
        var license: String? = null
        try {
            license = metadata(context)?.getString(LICENSE_ARG)
        } catch (t: Throwable) {
            PdfLog.e(LOG_TAG, t, "Error trying to extract PSPDFKit license from AndroidManifest.xml")
        }

        // If the license field is empty, let's check if the auto-initialization is set to false.
        // If yes, then we can't allow PSPDFKit to init automatically.
        if (license == null || license.isEmpty()) {
            val autoInitEnabled = metadata(context)?.let { meta ->
                if (!meta.containsKey(AUTO_INIT_ARG)) {
                    true
                } else {
                    metadata(context)?.getBoolean(AUTO_INIT_ARG)
                }
            }

            if (autoInitEnabled == false) {
                val error = "Error: `$AUTO_INIT_ARG` set to `false` in `AndroidManifest.xml`, but we are trying to auto-initialize without a license key. Please call `PSPDFKit.initialize` explicitely, or use auto-initialization."
                PdfLog.e(LOG_TAG, error)
                throw PSPDFKitNotInitializedException(error)
            }
        }
        val fontPaths = processFontPaths(context, getCustomFontsPaths(context))

        PSPDFKit.initialize(context, license, fontPaths)
    }

    @JvmStatic
    fun getCustomFontsPaths(context: Context): String? {
        return try {
            metadata(context)?.getString(FONT_PATH_ARG)
        } catch (t: Throwable) {
            null
        }
    }

    @JvmStatic
    fun useCustomFonts(context: Context): Boolean {
        val fontPath = getCustomFontsPaths(context)
        return !(fontPath.isNullOrEmpty())
    }

    @JvmStatic
    fun isAutoInitializeEnabled(context: Context): Boolean {
        return try {
            metadata(context)?.getBoolean(AUTO_INIT_ARG, true) ?: true
        } catch (t: Throwable) {
            true
        }
    }

    private fun metadata(context: Context): Bundle? = PackageManagerExtensions.getMetaData(context.packageManager, context.packageName)

    private fun processFontPaths(
        context: Context, fontPathsPattern: String?,
    ): List<String> {
        if (fontPathsPattern == null || fontPathsPattern.isEmpty()) {
            return emptyList()
        }

        return fontPathsPattern.split(*charArrayOf(), ignoreCase = true).mapNotNull { fontPathPattern ->

            /*
             * Parse the metadata value. Expected ones are:
             *    - "assets..." := Searches asset path for font files. "assets" prefix is mandatory, afterwards, a path relative to the default assets folder can be set.
             *    - any other path := If there is no such prefix, the path is passed on as is.
             */
            val annotationContent = fontPathPattern.trim().split(*charArrayOf()).toMutableList()
            when (annotationContent.firstOrNull()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null) {
                "assets" -> {
                    // Remove first element from array (which is "assets").
                    annotationContent.removeFirst()
                    extractAssetFontsToAppStorage(context, annotationContent.joinToString("/")) ?: return@mapNotNull null
                }

                else -> fontPathPattern
            }
        }
    }
}
