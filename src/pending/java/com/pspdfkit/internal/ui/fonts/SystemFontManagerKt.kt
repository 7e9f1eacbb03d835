/*
 * Provides helpers that derive font names from font file names and resolve the Typeface for a
 * free-text annotation. Resolution falls back to the default annotation font's typeface when there
 * is no annotation, no font name, or no known family. If the family's name matches exactly, the
 * family's default typeface is used. Otherwise the family file whose base name matches is loaded
 * lazily on the IO scheduler.
 */
package com.pspdfkit.internal.ui.fonts

import android.graphics.Typeface
import com.pspdfkit.annotations.FreeTextAnnotation
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.utilities.RxJavaUtils
import io.reactivex.rxjava3.core.Maybe
import java.io.File

internal fun getFontFamilyName(fontFile: File): String {
    val fontName = getFontName(fontFile)
    // Keeps the text before the first hyphen, so "Roboto-Bold.ttf" gives "Roboto", and a name with
    // no hyphen is returned whole.
    return fontName.substringBefore("-", fontName)
}

internal fun getFontName(fontFile: File): String =
    fontFile.nameWithoutExtension

internal fun SystemFontManager.resolveTypefaceForAnnotation(maybeAnnotation: FreeTextAnnotation?): Maybe<Typeface> {
    // Typeface of the default annotation font, used when no better match is found.
    val defaultTypeface = defaultAnnotationFont.flatMapMaybe { RxJavaUtils.maybeOfNullable(it.defaultTypeface) }

    if (maybeAnnotation == null) {
        return defaultTypeface
    }

    val currentFontName = maybeAnnotation.fontName ?: return defaultTypeface
    val currentFontFamily = getFontByName(currentFontName) ?: return defaultTypeface

    if (currentFontFamily.name == currentFontName) {
        // If the family has no default typeface, the empty Maybe switches to the annotation
        // default.
        return RxJavaUtils.maybeOfNullable(currentFontFamily.defaultTypeface).switchIfEmpty(defaultTypeface)
    }

    // Look for the file of the family that holds the requested font.
    return currentFontFamily.fontFiles.firstOrNull { getFontName(it) == maybeAnnotation.fontName }
        ?.let { fontFile ->
            Maybe.fromCallable { Typeface.createFromFile(fontFile) }
                .subscribeOn(Modules.getThreading().getIoScheduler(5))
        }
        ?: defaultTypeface
}
