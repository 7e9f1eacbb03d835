/*
 * Stateless helpers that turn annotations, annotation tools and documents into what the UI shows
 * and edits: default colors, sizes and alpha limits, picker palettes, icon and string resources,
 * localized descriptions, and typed reads and writes of properties such as thickness, line ends,
 * points, font and redaction overlay. Most methods switch on annotation.type and then cast to the
 * matching concrete annotation class, so an annotation's reported type and its class must agree or
 * the cast throws. Unsupported types get a sentinel (INVALID_THICKNESS, null, 0, false or an empty
 * list) rather than an exception; getAnnotationIconRes is the exception to this. The private
 * description helpers feed getLocalizedDescriptionForAnnotation, and the free-text setters re-run
 * layout through updateFreeTextSize only when both a page size and a configuration registry are
 * passed. No mutable state is kept; the palettes and icon maps are built once and wrapped
 * unmodifiable.
 */
package com.pspdfkit.internal.utilities

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.pspdfkit.R
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.AnnotationFlags
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.annotations.BaseLineAnnotation
import com.pspdfkit.annotations.FileAnnotation
import com.pspdfkit.annotations.FreeTextAnnotation
import com.pspdfkit.annotations.FreeTextAnnotation.FreeTextAnnotationIntent.FREE_TEXT_CALLOUT
import com.pspdfkit.annotations.InkAnnotation
import com.pspdfkit.annotations.LineAnnotation
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.annotations.NoteAnnotation
import com.pspdfkit.annotations.PolygonAnnotation
import com.pspdfkit.annotations.PolylineAnnotation
import com.pspdfkit.annotations.RedactionAnnotation
import com.pspdfkit.annotations.SoundAnnotation
import com.pspdfkit.annotations.StampAnnotation
import com.pspdfkit.annotations.TextMarkupAnnotation
import com.pspdfkit.annotations.configuration.AnnotationConfigurationRegistry
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.defaults.AnnotationPreferencesManager
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.forms.FormElement
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.annotations.drawing.StampDrawableUtils
import com.pspdfkit.internal.model.DocumentSourceUtils
import com.pspdfkit.internal.model.InternalPdfDocument
import com.pspdfkit.ui.fonts.Font
import com.pspdfkit.ui.overlay.OverlayLayoutParams
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant
import com.pspdfkit.ui.special_mode.controller.ContentEditingStylingBarItem
import com.pspdfkit.utils.Size
import java.util.Collections

internal object PresentationUtils {

    /** Default icon name for note annotations. */
    const val DEFAULT_NOTE_ANNOTATION_ICON_NAME = "Note"

    /** Defines the alpha value for enabled items (none transparent). */
    const val ENABLED_ITEM_ALPHA = 255

    /** Defines the alpha value for enabled items (none transparent). */
    const val ENABLED_ITEM_ALPHA_FLOAT = 255f / 255f

    /** Defines the alpha value for disabled items (semi transparent). It is set to 50% (128/255). */
    const val DISABLED_ITEM_ALPHA = 128

    /** Defines the alpha value for disabled items (semi transparent). It is set to 50%. */
    const val DISABLED_ITEM_ALPHA_FLOAT = 0.5f

    /** Specifies the default alpha value of annotations. (Highlighters are the only exception.) */
    const val DEFAULT_ANNOTATION_ALPHA = 1.0f

    /**
     * Specifies the default maximum alpha value of annotations.
     */
    const val DEFAULT_MAX_ANNOTATION_ALPHA = 1.0f

    /**
     * Specifies the default minimum alpha value of annotations.
     */
    const val DEFAULT_MIN_ANNOTATION_ALPHA = 0.0f

    /**
     * Specifies the default alpha value of the highlighter tool annotation.
     */
    const val DEFAULT_HIGHLIGHTER_ALPHA = 0.35F

    /**
     * Specifies the default thickness width of highlighter annotations.
     */
    const val DEFAULT_HIGHLIGHTER_THICKNESS_PT = 30f

    /**
     * Specifies the default thickness of annotations in PDF points.
     */
    const val DEFAULT_THICKNESS_PT = 5.0f

    /**
     * Specifies the default thickness of the Eraser tool.
     */
    const val DEFAULT_THICKNESS_ERASER_PT = 13.0f

    /**
     * Specifies the default minimum thickness of the Eraser tool in PDF points.
     */
    const val DEFAULT_MIN_THICKNESS_ERASER_PT = 1.0f

    /**
     * Specifies the default minimum thickness of annotations in PDF points.
     */
    const val DEFAULT_MIN_THICKNESS_PT = 1.0f

    /**
     * Together with DEFAULT_MIN_THICKNESS_PT this gives a default thickness range of 1 to 40 PDF
     * points for ordinary annotations; measurements use the lower
     * DEFAULT_MAX_THICKNESS_MEASUREMENTS_PT cap instead.
     */
    const val DEFAULT_MAX_THICKNESS_PT = 40f

    /**
     * Specifies the default thickness width of measurement annotations.
     */
    const val DEFAULT_THICKNESS_MEASUREMENTS_PT = 2.0f

    /**
     * Specifies the default maximum thickness of measurement annotations in PDF points.
     */
    const val DEFAULT_MAX_THICKNESS_MEASUREMENTS_PT: Float = 20F

    /**
     * Specifies the default text size of annotations in PDF points.
     */
    const val DEFAULT_TEXT_SIZE_PT = 18.0f

    /**
     * Specifies the minimum text size of annotations in PDF points.
     */
    val DEFAULT_MIN_TEXT_SIZE_PT = TextDrawingUtils.FONT_SIZE_STEPS.first()

    /**
     * Specifies the maximum text size of annotations in PDF points.
     */
    val DEFAULT_MAX_TEXT_SIZE_PT = TextDrawingUtils.FONT_SIZE_STEPS.last()

    /**
     * Specifies the default color of measurement annotations.
     */
    @JvmField
    val DEFAULT_MEASUREMENT_COLOR = Color.rgb(192, 39, 76)

    /**
     * Sentinel returned by getAnnotationTextSize and getAnnotationThickness when the annotation
     * type has no such property; callers compare against -1 to tell an unsupported annotation from
     * a real size.
     */
    private const val INVALID_THICKNESS = -1

    @JvmField
    val ANNOTATION_PICKER_DEFAULT_COLORS: List<Int> = Collections.unmodifiableList(
        listOf(
            Color.rgb(255, 255, 255),
            Color.rgb(188, 198, 203),
            Color.rgb(130, 141, 147),
            Color.rgb(85, 93, 97),
            Color.rgb(0, 0, 0),
            Color.rgb(109, 80, 52),
            Color.rgb(192, 39, 76),
            Color.rgb(223, 71, 79),
            Color.rgb(245, 164, 42),
            Color.rgb(254, 232, 49),
            Color.rgb(158, 214, 0),
            Color.rgb(63, 179, 60),
            Color.rgb(8, 204, 180),
            Color.rgb(34, 147, 251),
            Color.rgb(75, 100, 227),
            Color.rgb(143, 91, 255),
            Color.rgb(226, 67, 252),
            Color.rgb(253, 99, 145)
        )
    )

    /**
     * The default fill colors for annotations.
     */
    val ANNOTATION_PICKER_DEFAULT_FILL_COLORS: List<Int> = Collections.unmodifiableList(
        listOf(
            0,
            Color.rgb(255, 255, 255),
            Color.rgb(188, 198, 203),
            Color.rgb(130, 141, 147),
            Color.rgb(85, 93, 97),
            Color.rgb(0, 0, 0),
            Color.rgb(192, 39, 76),
            Color.rgb(223, 71, 79),
            Color.rgb(245, 164, 42),
            Color.rgb(254, 232, 49),
            Color.rgb(158, 214, 0),
            Color.rgb(63, 179, 60),
            Color.rgb(8, 204, 180),
            Color.rgb(34, 147, 251),
            Color.rgb(75, 100, 227),
            Color.rgb(143, 91, 255),
            Color.rgb(226, 67, 252),
            Color.rgb(253, 99, 145)
        )
    )

    /**
     * Same list instance as the annotation fill palette, so any edit to that palette also changes
     * the content-editing picker.
     */
    val CONTENT_EDITING_PICKER_DEFAULT_FILL_COLORS: List<Int> = ANNOTATION_PICKER_DEFAULT_FILL_COLORS

    /**
     * Six opaque colors offered for note annotations only.
     */
    @JvmField
    val ANNOTATION_PICKER_DEFAULT_NOTE_COLORS: List<Int> = Collections.unmodifiableList(
        listOf(
            Color.rgb(255, 238, 88),
            Color.rgb(255, 167, 38),
            Color.rgb(239, 83, 80),
            Color.rgb(236, 64, 122),
            Color.rgb(66, 165, 245),
            Color.rgb(102, 187, 106)
        )
    )

    val ANNOTATION_PICKER_DEFAULT_HIGHLIGHT_COLORS: List<Int> = Collections.unmodifiableList(
        listOf(
            Color.rgb(244, 67, 54),
            Color.rgb(139, 195, 74),
            Color.rgb(33, 150, 243),
            Color.rgb(252, 237, 140),
            Color.rgb(233, 30, 99),
            Color.rgb(250, 250, 250),
            Color.rgb(224, 224, 224),
            Color.rgb(158, 158, 158),
            Color.rgb(66, 66, 66),
            Color.rgb(33, 33, 33)
        )
    )

    /**
     * Fifteen colors for custom stamps; some entries are raw packed ARGB integers instead of
     * Color.rgb calls, but both forms give the same kind of color Int that the picker consumes.
     */
    @JvmField
    val ANNOTATION_PICKER_DEFAULT_CUSTOM_STAMP_COLORS: List<Int> = Collections.unmodifiableList(
        listOf(
            -8781810,
            -13281254,
            -15459505,
            -13491091,
            -3563453,
            Color.rgb(244, 67, 54),
            Color.rgb(139, 195, 74),
            Color.rgb(33, 150, 243),
            Color.rgb(252, 237, 140),
            Color.rgb(233, 30, 99),
            -11010038,
            Color.rgb(224, 224, 224),
            Color.rgb(158, 158, 158),
            Color.rgb(66, 66, 66),
            Color.rgb(0, 0, 0)
        )
    )

    /**
     * Twelve icon names offered to the user; the icon map below also knows "Key", which has a
     * drawable and a display name but is not in this list, so it is shown for existing notes but
     * not offered for new ones.
     */
    val DEFAULT_NOTE_ANNOTATION_ICON_NAMES: List<String> = Collections.unmodifiableList(
        listOf(
            "Comment",
            "RightPointer",
            "RightArrow",
            "Check",
            "Circle",
            "Cross",
            "Insert",
            "NewParagraph",
            "Note",
            "Paragraph",
            "Help",
            "Star"
        )
    )

    /**
     * Lookup is by exact, case-sensitive name; a name missing here, for example "comment" in lower
     * case, gets defaultNoteAnnotationIconResource from getNoteAnnotationIconRes.
     */
    private val noteAnnotationIconResources: Map<String, Int> = Utilities.unmodifiableMap(
        Utilities.MapEntry.put("Comment", R.drawable.pspdf__note_icon_comment),
        Utilities.MapEntry.put("RightPointer", R.drawable.pspdf__note_icon_right_pointer),
        Utilities.MapEntry.put("RightArrow", R.drawable.pspdf__note_icon_right_arrow),
        Utilities.MapEntry.put("Check", R.drawable.pspdf__note_icon_check),
        Utilities.MapEntry.put("Circle", R.drawable.pspdf__note_icon_circle),
        Utilities.MapEntry.put("Cross", R.drawable.pspdf__note_icon_cross),
        Utilities.MapEntry.put("Insert", R.drawable.pspdf__note_icon_insert),
        Utilities.MapEntry.put("NewParagraph", R.drawable.pspdf__note_icon_new_paragraph),
        Utilities.MapEntry.put("Note", R.drawable.pspdf__note_icon_note),
        Utilities.MapEntry.put("Paragraph", R.drawable.pspdf__note_icon_paragraph),
        Utilities.MapEntry.put("Help", R.drawable.pspdf__note_icon_help),
        Utilities.MapEntry.put("Star", R.drawable.pspdf__note_icon_star),
        Utilities.MapEntry.put("Key", R.drawable.pspdf__note_icon_key)
    )

    /**
     * Fallback for unknown note icon names; it is the same drawable as the "Note" entry, matching
     * DEFAULT_NOTE_ANNOTATION_ICON_NAME.
     */
    private val defaultNoteAnnotationIconResource = R.drawable.pspdf__note_icon_note

    /** Size of note annotations in PDF points. */
    const val NOTE_ANNOTATION_PDF_SIZE = 32f

    /**
     * Used by getAnnotationIconRes in place of the named icon whenever a note carries instant
     * comments, whatever its iconName is.
     */
    private val instantCommentIconResource = R.drawable.pspdf__note_icon_instant_comment

    /**
     * Four named file-attachment icons; any other name, including different letter case, falls
     * back to defaultFileAnnotationIconResource.
     */
    private val fileAnnotationIconResources: Map<String, Int> = Utilities.unmodifiableMap(
        Utilities.MapEntry.put("Graph", R.drawable.pspdf__file_icon_graph),
        Utilities.MapEntry.put("Paperclip", R.drawable.pspdf__file_icon_paperclip),
        Utilities.MapEntry.put("PushPin", R.drawable.pspdf__file_icon_push_pin),
        Utilities.MapEntry.put("Tag", R.drawable.pspdf__file_icon_tag)
    )

    /**
     * Fallback for unknown file icon names; it is the same drawable as the "Paperclip" entry.
     */
    private val defaultFileAnnotationIconResource = R.drawable.pspdf__file_icon_paperclip

    /**
     * @param annotationPreferences The preferences manager containing the user set annotation creator.
     * @param annotation The annotation to apply the creator too.
     */
    @JvmStatic
    fun applyAnnotationCreator(annotationPreferences: AnnotationPreferencesManager, annotation: Annotation) {
        // Only fills a missing creator: an existing creator is never overwritten, and if the
        // preferences hold no creator the annotation's creator stays null.
        if (annotation.creator == null) {
            val creator: String? = annotationPreferences.annotationCreator
            if (creator != null) {
                annotation.creator = creator
            }
        }
    }

    /** Returns the color of an annotation depending on the annotation type. */
    @JvmStatic
    @ColorInt
    fun getAnnotationColor(annotation: Annotation): Int =
        when (annotation.type) {
            // Stamps take their color from StampDrawableUtils instead of annotation.color; the
            // cast relies on every STAMP-typed annotation being a StampAnnotation.
            AnnotationType.STAMP -> StampDrawableUtils.getStampColor(annotation as StampAnnotation)
            else -> annotation.color
        }

    /**
     * Get an appropriate icon for an annotation. This will fetch an icon for note, file and sound annotations.
     * @throws IllegalArgumentException thrown if annotation type is not one of: NOTE, FILE or SOUND.
     */
    @JvmStatic
    fun getAnnotationIconRes(annotation: Annotation): Int =
        when (annotation) {
            is NoteAnnotation -> if (annotation.internal.hasInstantComments()) instantCommentIconResource else getNoteAnnotationIconRes(annotation.iconName)
            is FileAnnotation -> getFileAnnotationIconRes(annotation.iconName)
            is SoundAnnotation -> getSoundAnnotationIconRes()
            else -> throw IllegalArgumentException("Only note and file annotations are supported.")
        }

    /**
     * Maps an existing annotation back to the tool and variant that would create it, so the
     * editing UI can show the matching tool; for the shape types the isMeasurement flag picks the
     * measurement tool instead of the plain one.
     */
    @JvmStatic
    fun getAnnotationToolForAnnotation(
        annotation: Annotation
    ): Pair<AnnotationTool, AnnotationToolVariant> {
        // Starts at NONE, so a type no tool produces keeps NONE, as does a FREETEXT-typed
        // annotation that is not a FreeTextAnnotation instance.
        var tool = AnnotationTool.NONE
        when (annotation.type) {
            AnnotationType.FREETEXT -> {
                if (annotation is FreeTextAnnotation) {
                    tool =
                        if (annotation.callOutPoints.isNotEmpty()) {
                            AnnotationTool.FREETEXT_CALLOUT
                        } else {
                            AnnotationTool.FREETEXT
                        }
                }
            }
            AnnotationType.LINE -> {
                if (annotation.isMeasurement) {
                    // Safe cast: if the annotation is not a LineAnnotation its calibration flag
                    // cannot be read, so it is treated as a distance measurement.
                    val lineAnnotation = annotation as? LineAnnotation
                    tool =
                        if (lineAnnotation != null && lineAnnotation.isCalibration) {
                            AnnotationTool.MEASUREMENT_SCALE_CALIBRATION
                        } else {
                            AnnotationTool.MEASUREMENT_DISTANCE
                        }
                } else {
                    tool = AnnotationTool.LINE
                }
            }
            AnnotationType.CIRCLE -> {
                tool =
                    if (annotation.isMeasurement) {
                        AnnotationTool.MEASUREMENT_AREA_ELLIPSE
                    } else {
                        AnnotationTool.CIRCLE
                    }
            }
            AnnotationType.SQUARE -> {
                tool =
                    if (annotation.isMeasurement) {
                        AnnotationTool.MEASUREMENT_AREA_RECT
                    } else {
                        AnnotationTool.SQUARE
                    }
            }
            AnnotationType.POLYGON -> {
                tool =
                    if (annotation.isMeasurement) {
                        AnnotationTool.MEASUREMENT_AREA_POLYGON
                    } else {
                        AnnotationTool.POLYGON
                    }
            }
            AnnotationType.POLYLINE -> {
                tool =
                    if (annotation.isMeasurement) {
                        AnnotationTool.MEASUREMENT_PERIMETER
                    } else {
                        AnnotationTool.POLYLINE
                    }
            }
            else -> {
                // The first tool that creates this annotation type wins.
                for (v in AnnotationTool.values()) {
                    // Scans AnnotationTool.values() in declaration order and stops at the first
                    // match, so the enum's constant order decides which tool wins when several
                    // tools create the same type; with no match the tool stays NONE.
                    if (annotation.type == v.toAnnotationType()) {
                        tool = v
                        break
                    }
                }
            }
        }

        // The variant comes from the annotation's own internal state and is returned unchanged,
        // whichever tool was chosen above.
        val variant = annotation.internal.variant

        return Pair(tool, variant)
    }

    /**
     * Delegates to the three-argument overload with AnnotationToolVariant.defaultVariant(), so any
     * variant-dependent branch there is compared against the default variant.
     */
    @JvmStatic
    @ColorInt
    fun getDefaultAnnotationColorSetting(
        context: Context,
        annotationTool: AnnotationTool
    ): Int =
        getDefaultAnnotationColorSetting(
            context,
            annotationTool,
            AnnotationToolVariant.defaultVariant()
        )

    /**
     * Only REDACTION starts with an opaque black fill; every other tool starts with a transparent
     * fill, which is the leading 0 entry of the fill palette.
     */
    @JvmStatic
    @ColorInt
    fun getDefaultAnnotationFillColorSetting(
        annotationTool: AnnotationTool
    ): Int =
        when (annotationTool) {
            AnnotationTool.REDACTION -> Color.BLACK
            else -> Color.TRANSPARENT
        }

    /**
     * Uses the annotation's name only when it is non-null and non-empty; for example an empty name
     * "" gives back def.
     */
    private fun getDefaultDescription(annotation: Annotation, def: String): String =
        annotation.name?.takeIf { it.isNotEmpty() } ?: def

    /**
     * Instant comments take priority over the type, so any annotation with instant comments is
     * labeled as instant comments; types not listed in the inner switch get an empty string, which
     * the caller replaces with a name fallback for some types.
     */
    private fun getDefaultStringForAnnotation(
        context: Context,
        annotationType: AnnotationType,
        hasInstantComments: Boolean
    ): String =
        if (hasInstantComments) {
            LocalizationUtils.getString(context, R.string.pspdf__annotation_type_instantComments)
        } else {
            when (annotationType) {
                AnnotationType.NOTE -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_note)
                AnnotationType.HIGHLIGHT -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_highlight)
                AnnotationType.STRIKEOUT -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_strikeout)
                AnnotationType.UNDERLINE -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_underline)
                AnnotationType.FREETEXT -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_freetext)
                AnnotationType.SQUIGGLY -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_squiggly)
                AnnotationType.INK -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_ink)
                AnnotationType.LINK -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_link)
                AnnotationType.CIRCLE -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_circle)
                AnnotationType.LINE -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_line)
                AnnotationType.STAMP -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_stamp)
                AnnotationType.RICHMEDIA -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_rich_media)
                AnnotationType.SCREEN -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_screen)
                AnnotationType.FILE -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_file)
                AnnotationType.SQUARE -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_square)
                AnnotationType.SOUND -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_sound)
                AnnotationType.POLYGON -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_polygon)
                AnnotationType.POLYLINE -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_polyline)
                AnnotationType.REDACT -> LocalizationUtils.getString(context, R.string.pspdf__annotation_type_redaction)
                else -> ""
            }
        }

    @JvmStatic
    fun getDocumentTitle(context: Context, document: PdfDocument): String =
        (document as InternalPdfDocument).run {
            // Image-backed documents are titled from their image source, all others from the
            // document title; the cast to InternalPdfDocument throws for any other PdfDocument
            // implementation.
            if (imageDocumentSource == null) {
                // A null or empty title falls back to the localized unnamed-document string.
                document.title?.takeIf { it.isNotEmpty() }?: LocalizationUtils.getString(context, R.string.pspdf__activity_title_unnamed_document)
            } else {
                // A null title from DocumentSourceUtils.getTitle falls back to the localized
                // unnamed-image string.
                imageDocumentSource?.run(DocumentSourceUtils::getTitle)?: LocalizationUtils.getString(context, R.string.pspdf__unnamed_image_document)
            }
        }

    /**
     * Estimates the bitmap byte count needed to render a view laid out on a page; layout params
     * that are not OverlayLayoutParams give 0.
     */
    @JvmStatic
    fun getExpectedRenderingSize(layoutParams: ViewGroup.LayoutParams): Int {
        return if (layoutParams !is OverlayLayoutParams) {
            0
        } else {
            // Width and height are truncated to Int and clamped separately before multiplying; for
            // a 1000 by 500 screen rect that the clamps leave unchanged this gives 500000 pixels,
            // so 2000000 bytes.
            val screenSize = layoutParams.pageRect.screenRect.run {
                DrawingUtils.clampImageWidthToMaximum(width().toInt(), -1, null) *
                    DrawingUtils.clampImageHeightToMaximum(height().toInt(), -1, null)
            }
            // Four bytes per pixel.
            screenSize * 4
        }
    }

    /**
     * Case-sensitive map lookup with the paperclip icon as fallback for unknown names.
     */
    private fun getFileAnnotationIconRes(iconName: String): Int = fileAnnotationIconResources[iconName] ?: defaultFileAnnotationIconResource

    /**
     * Non-empty contents win outright; otherwise the description is the default text, and for
     * InkAnnotation instances a comma and the pluralized stroke count are added, so an ink with
     * three lines reads as the default followed by ", " and the plural string for 3.
     */
    private fun getInkDescription(context: Context, annotation: Annotation, defaultDescription: String): String {
        val string = StringBuilder()
        if (annotation.contents.isNullOrEmpty()) {
            string.append(defaultDescription)
            if (annotation is InkAnnotation) {
                // Counts the entries of the lines list, one per stroke, not the points inside
                // them.
                val lines = annotation.lines.size
                string.append(", ")
                string.append(LocalizationUtils.getQuantityString(context, R.plurals.pspdf__lines_number, null, lines, lines))
            }
        } else {
            // Contents are known non-empty here; the null-safe call only satisfies the nullable
            // type.
            annotation.contents?.run { string.append(this) }
        }
        return string.toString()
    }

    /**
     * Lines and polylines return both ends; a callout free text has only one end, so it returns
     * (lineEnd, NONE); a non-callout free text and every other type return null.
     */
    @JvmStatic
    fun getLineEnds(annotation: Annotation): Pair<LineEndType, LineEndType>? =
        when (annotation.type) {
            AnnotationType.LINE -> (annotation as LineAnnotation).lineEnds
            AnnotationType.POLYLINE -> (annotation as PolylineAnnotation).lineEnds
            AnnotationType.FREETEXT -> (annotation as FreeTextAnnotation).run { if (intent == FREE_TEXT_CALLOUT) Pair(lineEnd, LineEndType.NONE) else null }
            else -> null
        }

    /**
     * Get a human readable description for this annotation. The output is used in user interface for describing the
     * annotation, for example in the annotation list.
     */
    @JvmStatic
    fun getLocalizedDescriptionForAnnotation(context: Context, annotation: Annotation): String {
        // Starts from the localized type name, or the instant-comments label, and then lets each
        // type refine it from its contents, name, highlighted text or stamp title.
        val annotationType = annotation.type
        var defaultString =
            getDefaultStringForAnnotation(
                context,
                annotationType,
                annotation.internal.hasInstantComments()
            )
        when (annotationType) {
            // For these types non-empty contents replace the default text, otherwise the default
            // is kept unchanged.
            AnnotationType.NOTE,
            AnnotationType.LINE,
            AnnotationType.CIRCLE,
            AnnotationType.SQUARE,
            AnnotationType.FREETEXT,
            AnnotationType.REDACT,
            AnnotationType.FILE,
            AnnotationType.SOUND,
            AnnotationType.POLYLINE,
            AnnotationType.POLYGON ->
                annotation.contents?.takeIf { it.isNotEmpty() }?.let { defaultString = it }
            // Ink gets contents or the default text plus a stroke count, from getInkDescription.
            AnnotationType.INK ->
                defaultString = getInkDescription(context, annotation, defaultString)
            // Markup types can fall back to the text they cover, through getMarkupTextDescription.
            AnnotationType.HIGHLIGHT,
            AnnotationType.STRIKEOUT,
            AnnotationType.UNDERLINE,
            AnnotationType.SQUIGGLY ->
                defaultString = getMarkupTextDescription(annotation, defaultString)
            // Stamps combine title and contents, through getStampDescription.
            AnnotationType.STAMP ->
                defaultString = getStampDescription(annotation, defaultString)
            // These types have no localized default here, so only the annotation's name is shown,
            // or an empty string when it has none.
            AnnotationType.WIDGET,
            AnnotationType.TRAPNET,
            AnnotationType.POPUP,
            AnnotationType.WATERMARK,
            AnnotationType.CARET,
            AnnotationType.TYPE3D ->
                defaultString = getDefaultDescription(annotation, "")
            // Links show their name if set, else the localized link label.
            AnnotationType.LINK ->
                defaultString = getDefaultDescription(annotation, defaultString)
            // Rich media and screen annotations always keep the localized type label, ignoring
            // name and contents.
            AnnotationType.RICHMEDIA,
            AnnotationType.SCREEN -> {}
            else ->
                // Fall back to the annotation's name, if any.
                defaultString = getDefaultDescription(annotation, "")
        }
        return defaultString
    }

    /**
     * Order of precedence is contents, then highlighted text, then the default; contents are
     * skipped when instant comments exist, so a highlight with instant comments, contents "x" and
     * highlighted text "foo" yields "foo".
     */
    private fun getMarkupTextDescription(annotation: Annotation, defaultDescription: String): String {
        val contents = annotation.contents
        return when {
            !annotation.internal.hasInstantComments() && !contents.isNullOrEmpty() -> contents
            // The highlighted text is read only for TextMarkupAnnotation instances and only used
            // when non-empty.
            annotation is TextMarkupAnnotation && annotation.highlightedText.isNotEmpty() -> annotation.highlightedText
            else -> defaultDescription
        }
    }

    /** @return Localized display name for the provided note annotation icon name or 0 if the icon name is not supported. */
    @JvmStatic
    fun getNoteAnnotationIconDisplayNameRes(iconName: String): Int =
        when (iconName) {
            "Insert" -> R.string.pspdf__note_icon_insert_text
            "NewParagraph" -> R.string.pspdf__note_icon_new_paragraph
            "Comment" -> R.string.pspdf__note_icon_comment
            "Paragraph" -> R.string.pspdf__note_icon_paragraph
            "Key" -> R.string.pspdf__note_icon_key
            "Help" -> R.string.pspdf__note_icon_help
            "Note" -> R.string.pspdf__note_icon_text_note
            "Star" -> R.string.pspdf__note_icon_star
            "Check" -> R.string.pspdf__note_icon_checkmark
            "Cross" -> R.string.pspdf__note_icon_cross
            "RightArrow" -> R.string.pspdf__note_icon_right_arrow
            "RightPointer" -> R.string.pspdf__note_icon_right_pointer
            "Circle" -> R.string.pspdf__note_icon_circle
            else -> 0
        }

    /**
     * Get an appropriate icon for a note annotation, falling back to the default note icon for unknown icon names.
     */
    @JvmStatic
    fun getNoteAnnotationIconRes(iconName: String): Int = noteAnnotationIconResources[iconName] ?: defaultNoteAnnotationIconResource

    /** Returns the points a user can move on the bounding box. */
    @JvmStatic
    fun getPoints(annotation: Annotation): List<PointF> =
        when (annotation.type) {
            // A line's two-point pair becomes a two-element list; free text returns its callout
            // points, which may be empty; every other type returns an empty list, meaning no
            // movable points.
            AnnotationType.LINE -> (annotation as LineAnnotation).points.run { listOf(first, second) }
            AnnotationType.FREETEXT -> (annotation as FreeTextAnnotation).callOutPoints
            AnnotationType.POLYGON -> (annotation as PolygonAnnotation).points
            AnnotationType.POLYLINE -> (annotation as PolylineAnnotation).points
            else -> listOf()
        }

    /**
     * Builds "title: contents" when both exist, just one of them when only one exists, and falls
     * back to def when both are empty; for example title "Approved" with contents "ok" gives
     * "Approved: ok".
     */
    private fun getStampDescription(annotation: Annotation, def: String): String =
        with(StringBuilder()) {
            // Tracks whether a title was written so the separator is only inserted between title
            // and contents, never in front of contents alone.
            var hasTitle = false
            if (annotation is StampAnnotation) {
                val title = annotation.title
                if (!title.isNullOrEmpty()) {
                    append(title)
                    hasTitle = true
                }
            }
            annotation.contents?.takeIf { it.isNotEmpty() }?.let { contents ->
                if (hasTitle) {
                    append(": ")
                }
                append(contents)
            }
            // An empty builder turns into null so the elvis operator returns def.
            toString().takeIf { it.isNotEmpty() }
        } ?: def

    /** @return Title for a given [AnnotationTool]. */
    @JvmStatic
    @StringRes
    fun getTitleForAnnotationTool(annotationTool: AnnotationTool) =
        when (annotationTool) {
            // Measurement, eraser and instant tools have their own titles; all other tools are
            // mapped to their annotation type and take that type's title.
            AnnotationTool.MEASUREMENT_DISTANCE -> R.string.pspdf__annotation_type_measure_distance
            AnnotationTool.MEASUREMENT_PERIMETER -> R.string.pspdf__annotation_type_measure_perimeter
            AnnotationTool.MEASUREMENT_SCALE_CALIBRATION -> R.string.pspdf__calibrate_scale
            AnnotationTool.MEASUREMENT_AREA_ELLIPSE -> R.string.pspdf__annotation_type_measure_elliptical_area
            AnnotationTool.MEASUREMENT_AREA_RECT -> R.string.pspdf__annotation_type_measure_rectangular_area
            AnnotationTool.MEASUREMENT_AREA_POLYGON -> R.string.pspdf__annotation_type_measure_polygonal_area
            AnnotationTool.ERASER -> R.string.pspdf__annotation_type_eraser
            // Both instant tools share the instant-comments title.
            AnnotationTool.INSTANT_COMMENT_MARKER,
            AnnotationTool.INSTANT_HIGHLIGHT_COMMENT -> R.string.pspdf__annotation_type_instantComments

            else -> getTitleForAnnotationType(annotationTool.toAnnotationType())
        }

    /** @return Title for a given [AnnotationType]. */
    @JvmStatic
    @StringRes
    fun getTitleForAnnotationType(annotationType: AnnotationType) =
        when (annotationType) {
            // Text markup, free text and ink use the edit-menu strings while shapes use the
            // annotation-type strings; any type not listed gets the generic annotations title.
            AnnotationType.HIGHLIGHT -> R.string.pspdf__edit_menu_highlight
            AnnotationType.STRIKEOUT -> R.string.pspdf__edit_menu_strikeout
            AnnotationType.UNDERLINE -> R.string.pspdf__edit_menu_underline
            AnnotationType.FREETEXT -> R.string.pspdf__edit_menu_freetext
            AnnotationType.SQUIGGLY -> R.string.pspdf__edit_menu_squiggly
            AnnotationType.INK -> R.string.pspdf__edit_menu_ink
            AnnotationType.CIRCLE -> R.string.pspdf__annotation_type_circle
            AnnotationType.LINE -> R.string.pspdf__annotation_type_line
            AnnotationType.STAMP -> R.string.pspdf__annotation_type_stamp
            AnnotationType.SQUARE -> R.string.pspdf__annotation_type_square
            AnnotationType.POLYGON -> R.string.pspdf__annotation_type_polygon
            AnnotationType.POLYLINE -> R.string.pspdf__annotation_type_polyline
            AnnotationType.REDACT -> R.string.pspdf__annotation_type_redaction
            else -> R.string.pspdf__annotations
        }

    @JvmStatic
    fun getTitleForContentEditingStylingSheet(context: Context, activeContentEditingStylingItem: ContentEditingStylingBarItem) =
        when (activeContentEditingStylingItem) {
            // The when has no else branch, so it must cover every ContentEditingStylingBarItem
            // constant; adding a new constant stops this from compiling until a title is given for
            // it.
            ContentEditingStylingBarItem.FONT_NAME -> context.getString(R.string.pspdf__picker_font)
            ContentEditingStylingBarItem.FONT_SIZE -> context.getString(R.string.pspdf__size)
            ContentEditingStylingBarItem.FONT_COLOR -> context.getString(R.string.pspdf__edit_menu_text_color)
            ContentEditingStylingBarItem.LINE_SPACING -> context.getString(R.string.pspdf__content_editing_line_spacing)
        }

    /** Returns whether the annotation is rendered and not read-only. */
    @JvmStatic
    fun isAnnotationEditable(annotation: Annotation?): Boolean =
        annotation != null && isAnnotationRendered(annotation) && !annotation.hasFlag(AnnotationFlags.READONLY)

    /**
     * Whether or not the provided annotation supports setting a note.
     */
    @JvmStatic
    fun isAnnotationNoteSupported(annotation: Annotation): Boolean =
        when {
            // The order of these checks matters: free text and notes never support a note, even
            // with instant comments; any other annotation with instant comments always does.
            annotation.type == AnnotationType.FREETEXT || annotation.type == AnnotationType.NOTE -> false
            annotation.internal.hasInstantComments() -> true
            // Otherwise it needs to be editable or already have contents, and it must not be
            // AutoCAD SHX text; for example a read-only square with contents "abc" returns true.
            isAnnotationEditable(annotation) || !annotation.contents.isNullOrEmpty() -> !isAutoCadShxText(annotation)
            else -> false
        }

    /** Returns if the given annotation is rendered. */
    @JvmStatic
    fun isAnnotationRendered(annotation: Annotation?): Boolean =
        annotation != null && !annotation.hasFlag(AnnotationFlags.HIDDEN) && !annotation.hasFlag(AnnotationFlags.NOVIEW) && !annotation.isReply

    /**
     * Case-insensitive match on the creator string; a null creator compares as false.
     */
    @JvmStatic
    fun isAutoCadShxText(annotation: Annotation): Boolean = "AutoCAD SHX Text".equals(annotation.creator, ignoreCase = true)

    /**
     * A null element, a read-only element or one whose annotation has locked contents is not
     * fillable.
     */
    @JvmStatic
    fun isFormElementFillable(formElement: FormElement?): Boolean = formElement != null && !formElement.isReadOnly && !formElement.annotation.hasLockedContents()

    /**
     * Sets the default font, text size and centered justification used for measurement text.
     */
    @JvmStatic
    fun setDefaultMeasurementTextProperties(annotation: Annotation) {
        // Writes straight into the annotation's internal property map under numeric keys,
        // bypassing typed setters, so it can be applied to any annotation type: a font name taken
        // from the system font manager's default annotation font, DEFAULT_TEXT_SIZE_PT, and the
        // CENTER justification.
        annotation.internal.properties.put(1001, Modules.getSystemFontManager().defaultAnnotationFont.c().name)
        annotation.internal.properties.put(1002, DEFAULT_TEXT_SIZE_PT)
        // The justification is stored as its enum ordinal converted to Byte, so reordering
        // FreeTextTextJustification would change the stored value.
        annotation.internal.properties.put(1005, FreeTextAnnotation.FreeTextTextJustification.CENTER.ordinal.toByte())
    }

    /** Provide support for the new fields on the annotation. */
    @JvmStatic
    fun setLineEnds(annotation: Annotation, lineEndType1: LineEndType, lineEndType2: LineEndType): Boolean =
        when (annotation.type) {
            // The setter's own result is discarded and success is reported as true for every line
            // and polyline.
            AnnotationType.LINE -> (annotation as LineAnnotation).setLineEnds(lineEndType1, lineEndType2).let { true }
            AnnotationType.POLYLINE -> (annotation as PolylineAnnotation).setLineEnds(lineEndType1, lineEndType2).let { true }
            // Only callout free text accepts a line end: it takes the second type and ignores the
            // first; a non-callout free text returns false and is left unchanged.
            AnnotationType.FREETEXT ->
                (annotation as FreeTextAnnotation).takeIf { it.intent == FREE_TEXT_CALLOUT }?.run {
                    lineEnd = lineEndType2
                    true
                } ?: false
            else -> false
        }

    /** Updates the free text annotation following the configuration for the given page size. */
    private fun updateFreeTextSize(annotation: FreeTextAnnotation, annotationConfigurationRegistry: AnnotationConfigurationRegistry, size: Size) {
        // Re-lays out the free text for the new font, size or border against the page size; the
        // final argument is passed as null.
        FreeTextAnnotationExtensions.updateFollowingConfiguration(annotation, annotationConfigurationRegistry, size, null)
    }

    /** @return The font of a free text annotation, or null for other annotation types. */
    fun getAnnotationFont(annotation: Annotation): Font? =
        when (annotation.type) {
            // Looks the name up in the system font manager; an unknown but non-empty name is
            // wrapped in a new Font, while a null or empty name gives null.
            AnnotationType.FREETEXT ->
                (annotation as FreeTextAnnotation).fontName.let { name -> Modules.getSystemFontManager().getFontByName(name) ?: if (name.isNullOrEmpty()) null else Font(name) }
            else -> null
        }

    /** Returns the outline color for a redaction annotation. */
    fun getAnnotationOutlineColor(annotation: Annotation): Int =
        when (annotation.type) {
            // Non-redaction annotations report 0, which as a color int is fully transparent.
            AnnotationType.REDACT -> (annotation as RedactionAnnotation).outlineColor
            else -> 0
        }

    /** Returns the overlay text for a redaction annotation. */
    fun getAnnotationOverlayText(annotation: Annotation): String? =
        when (annotation.type) {
            // Non-redaction annotations report no overlay text.
            AnnotationType.REDACT -> (annotation as RedactionAnnotation).overlayText
            else -> null
        }

    /** Returns the repeat overlay text for a redaction annotation. */
    fun getAnnotationRepeatOverlayText(annotation: Annotation): Boolean =
        when (annotation.type) {
            // Non-redaction annotations report false, as if repetition were off.
            AnnotationType.REDACT -> (annotation as RedactionAnnotation).shouldRepeatOverlayText()
            else -> false
        }

    /** @return The text size of a free text annotation, otherwise [INVALID_THICKNESS]. */
    fun getAnnotationTextSize(annotation: Annotation): Int =
        if (annotation.type == AnnotationType.FREETEXT) (annotation as FreeTextAnnotation).textSize.toInt() else INVALID_THICKNESS

    /**
     * @return The thickness of any thickness modifiable annotations passed to this method, currently
     * free text, ink, circle, square, line, polygon and polyline annotations. Otherwise it returns [INVALID_THICKNESS].
     */
    fun getAnnotationThickness(annotation: Annotation): Int {
        // Free text, circles and squares report their border width, the line-based types their
        // line width; the float is truncated by toInt, so 2.7 becomes 2, while the else branch
        // returns INVALID_THICKNESS before that conversion.
        return when (annotation.type) {
            AnnotationType.FREETEXT,
            AnnotationType.CIRCLE,
            AnnotationType.SQUARE -> annotation.borderWidth
            AnnotationType.INK -> (annotation as InkAnnotation).lineWidth
            AnnotationType.LINE,
            AnnotationType.POLYGON,
            AnnotationType.POLYLINE -> (annotation as BaseLineAnnotation).lineWidth
            else -> return INVALID_THICKNESS
        }.toInt()
    }

    /**
     * Get an appropriate icon for an annotation
     */
    fun getAnnotationTypeIcon(annotation: Annotation): Int? =
        when {
            // Instant comments override the type icon for every annotation type; otherwise notes
            // use their named icon, free text picks its icon by intent, and unsupported types give
            // null.
            annotation.internal.hasInstantComments() -> R.drawable.pspdf__ic_instant_comment
            else ->
                when (annotation.type) {
                    AnnotationType.NOTE -> getNoteAnnotationIconRes((annotation as NoteAnnotation).iconName)
                    AnnotationType.HIGHLIGHT -> R.drawable.pspdf__ic_highlight
                    AnnotationType.STRIKEOUT -> R.drawable.pspdf__ic_strikeout
                    AnnotationType.UNDERLINE -> R.drawable.pspdf__ic_underline
                    // The callout intent, not the presence of callout points, chooses the callout
                    // icon.
                    AnnotationType.FREETEXT ->
                        if ((annotation as FreeTextAnnotation).intent == FREE_TEXT_CALLOUT) {
                            R.drawable.pspdf__ic_freetext_callout
                        } else {
                            R.drawable.pspdf__ic_freetext
                        }
                    AnnotationType.SQUIGGLY -> R.drawable.pspdf__ic_squiggly
                    AnnotationType.INK -> R.drawable.pspdf__ic_stylus
                    AnnotationType.LINK -> R.drawable.pspdf__ic_link
                    AnnotationType.CIRCLE -> R.drawable.pspdf__ic_circle
                    AnnotationType.LINE -> R.drawable.pspdf__ic_line
                    AnnotationType.STAMP -> R.drawable.pspdf__ic_stamp
                    AnnotationType.CARET -> R.drawable.pspdf__ic_caret
                    AnnotationType.SCREEN,
                    AnnotationType.RICHMEDIA -> R.drawable.pspdf__ic_richmedia
                    AnnotationType.WIDGET -> R.drawable.pspdf__ic_widget
                    AnnotationType.FILE -> R.drawable.pspdf__ic_file
                    AnnotationType.SQUARE -> R.drawable.pspdf__ic_square
                    // Sound annotations share the single sound icon with getAnnotationIconRes.
                    AnnotationType.SOUND -> getSoundAnnotationIconRes()
                    AnnotationType.POLYGON -> R.drawable.pspdf__ic_polygon
                    AnnotationType.POLYLINE -> R.drawable.pspdf__ic_polyline
                    AnnotationType.REDACT -> R.drawable.pspdf__ic_redaction
                    else -> null
                }
        }

    /**
     * @return 'true' if the regular annotation selection box should be rendered for that annotation type
     */
    fun hasSelectionBoundingBox(annotation: Annotation) =
        // Cases are AnnotationType ordinals.
        when (annotation.type.ordinal) {
            // The cases are AnnotationType ordinals, so reordering that enum changes which types
            // reach them; ordinals 11 and 19 never get the box, 20 and 21 only when they are not
            // measurements, and all others always do.
            11,
            19 -> false
            20,
            21 -> !annotation.isMeasurement
            else -> true
        }

    /**
     * annotation can be moved by dragging
     * @return 'true' if the annotation can be dragged.
     */
    fun isAnnotationDraggable(annotation: Annotation) =
        when (annotation.type) {
            // These five types return false; every other type, including unknown ones, can be
            // dragged.
            AnnotationType.HIGHLIGHT,
            AnnotationType.STRIKEOUT,
            AnnotationType.UNDERLINE,
            AnnotationType.REDACT,
            AnnotationType.SQUIGGLY -> false
            else -> true
        }

    /** Whether the free text annotation is a callout annotation or not */
    fun isAnnotationStyleCallout(annotation: Annotation): Boolean = annotation.type == AnnotationType.FREETEXT && (annotation as FreeTextAnnotation).intent == FREE_TEXT_CALLOUT

    /**
     * Every annotation property except ANNOTATION_NOTE is accepted.
     */
    fun isSupportedByAnnotationInspector(property: AnnotationProperty) = property != AnnotationProperty.ANNOTATION_NOTE

    /** Sets the font name annotation property. */
    fun setAnnotationFont(annotation: Annotation, font: Font, pageSize: Size?, annotationConfigurationRegistry: AnnotationConfigurationRegistry?) =
        when (annotation.type) {
            // Only free text takes a font; without both page size and registry just the name
            // changes and no re-layout happens.
            AnnotationType.FREETEXT ->
                (annotation as FreeTextAnnotation).also {
                    it.fontName = font.name
                    if (pageSize != null && annotationConfigurationRegistry != null) {
                        updateFreeTextSize(it, annotationConfigurationRegistry, pageSize)
                    }
                }.let { true }
            else -> false
        }

    /** Sets the outline color for a redaction annotation. */
    fun setAnnotationOutlineColor(annotation: Annotation, @ColorInt color: Int) =
        when (annotation.type) {
            // The setter's own result is discarded; any redaction reports true.
            AnnotationType.REDACT -> (annotation as RedactionAnnotation).setOutlineColor(color).let { true }
            else -> false
        }

    /** Sets the overlay text for a redaction annotation. */
    fun setAnnotationOverlayText(annotation: Annotation, overlayText: String?) =
        when (annotation.type) {
            // Null overlay text is passed through as is; any redaction reports true.
            AnnotationType.REDACT -> (annotation as RedactionAnnotation).setOverlayText(overlayText).let { true }
            else -> false
        }

    /** Sets the repeat overlay text for a redaction annotation. */
    fun setAnnotationRepeatOverlayText(annotation: Annotation, repeatOverlayText: Boolean) =
        when (annotation.type) {
            // Any redaction reports true; all other types are left unchanged and report false.
            AnnotationType.REDACT -> (annotation as RedactionAnnotation).setRepeatOverlayText(repeatOverlayText).let { true }
            else -> false
        }

    /**
     * takeIf yields null for non-free-text, the nullable cast then succeeds on null, the block is
     * skipped and the comparison with null returns false; a free text gets value as a float, for
     * example 24 becomes 24f, and returns true.
     */
    fun setAnnotationTextSize(annotation: Annotation, value: Int, pageSize: Size?, annotationConfigurationRegistry: AnnotationConfigurationRegistry?) =
        (annotation.takeIf { it.type == AnnotationType.FREETEXT } as FreeTextAnnotation?)?.also {
            it.textSize = value.toFloat()
            if (pageSize != null && annotationConfigurationRegistry != null) {
                updateFreeTextSize(it, annotationConfigurationRegistry, pageSize)
            }
        } != null

    /** Sets the thickness (line width) of the current annotation. */
    fun setAnnotationThickness(annotation: Annotation, value: Int, pageSize: Size?, annotationConfigurationRegistry: AnnotationConfigurationRegistry?) =
        when (annotation.type) {
            // All three types get the border width, but only FreeTextAnnotation instances are
            // re-laid out, and only when page size and registry are both given.
            AnnotationType.FREETEXT,
            AnnotationType.CIRCLE,
            AnnotationType.SQUARE -> annotation.also {
                it.borderWidth = value.toFloat()
                if (it is FreeTextAnnotation && pageSize != null && annotationConfigurationRegistry != null) {
                    updateFreeTextSize(it, annotationConfigurationRegistry, pageSize)
                }
            }.let { true }
            // Ink stores the value as line width; any ink reports true.
            AnnotationType.INK -> (annotation as InkAnnotation).setLineWidth(value.toFloat()).let { true }
            // Lines, polygons and polylines share BaseLineAnnotation's line width setter; each
            // reports true.
            AnnotationType.LINE,
            AnnotationType.POLYGON,
            AnnotationType.POLYLINE -> (annotation as BaseLineAnnotation).setLineWidth(value.toFloat()).let { true }
            else -> false
        }

    /** Sets points containing the bounding box of the annotation. (Same as points the user can move on the bounding box.) */
    fun setPoints(annotation: Annotation, points: List<PointF>, avoidCoreSync: Boolean): Boolean {
        // avoidCoreSync routes lines, polygons and polylines through
        // annotation.internal.setPointsWithoutCoreSync instead of the typed setter; free text
        // always uses its typed setter and ignores the flag; other types return false.
        return when (annotation.type) {
            // A line needs at least two points or false is returned with nothing changed; on the
            // typed path only the first two are used, while the other path receives the whole
            // list.
            AnnotationType.LINE ->
                if (points.size < 2) false else if (!avoidCoreSync) (annotation as LineAnnotation).setPoints(points[0], points[1]).let { true } else annotation.internal.setPointsWithoutCoreSync(points).let { true }
            AnnotationType.FREETEXT -> (annotation as FreeTextAnnotation).setCallOutPoints(points).let { true }
            AnnotationType.POLYGON -> if (!avoidCoreSync) (annotation as PolygonAnnotation).setPoints(points).let { true } else annotation.internal.setPointsWithoutCoreSync(points).let { true }
            AnnotationType.POLYLINE ->
                if (!avoidCoreSync) (annotation as PolylineAnnotation).setPoints(points).let { true } else annotation.internal.setPointsWithoutCoreSync(points).let { true }
            else -> false
        }
    }

    /** @return `true` if resizing a stamp annotation should maintain its aspect ratio. */
    fun shouldMaintainAnnotationAspectRatio(annotation: Annotation) = annotation.type == AnnotationType.STAMP

    /** @return `true` if the annotation's visual representation should be snapped to resize guides. */
    fun shouldSnapToResizeGuides(annotation: Annotation): Boolean = annotation.isResizable && !annotation.isMeasurement && annotation.type !== AnnotationType.LINE

    /**
     * The cases are AnnotationTool ordinals, so the mapping depends on that enum's declaration
     * order; ordinal 26 gives transparent and any unlisted ordinal falls back to the default
     * highlight color.
     */
    @JvmStatic
    @ColorInt
    fun getDefaultAnnotationColorSetting(
        context: Context,
        annotationTool: AnnotationTool,
        annotationToolVariant: AnnotationToolVariant
    ): Int =
        // Cases are AnnotationTool ordinals.
        when (annotationTool.ordinal) {
            26 -> Color.TRANSPARENT
            // For ordinal 7 the variant decides: the HIGHLIGHTER preset variant gets the highlight
            // color, any other variant the ink color.
            7 ->
                if (annotationToolVariant == AnnotationToolVariant.fromPreset(AnnotationToolVariant.Preset.HIGHLIGHTER)) {
                    ContextCompat.getColor(context, R.color.pspdf__color_default_highlight)
                } else {
                    ContextCompat.getColor(context, R.color.pspdf__color_default_ink)
                }
            8,
            11,
            12,
            13,
            14,
            15 -> ContextCompat.getColor(context, R.color.pspdf__color_default_ink)
            2 -> ContextCompat.getColor(context, R.color.pspdf__color_default_strikeout)
            1 -> ContextCompat.getColor(context, R.color.pspdf__color_default_highlight)
            28,
            29 -> ContextCompat.getColor(context, R.color.pspdf__color_default_highlight)
            4 -> ContextCompat.getColor(context, R.color.pspdf__color_default_squiggle)
            3 -> ContextCompat.getColor(context, R.color.pspdf__color_default_underline)
            5 -> ContextCompat.getColor(context, R.color.pspdf__color_default_freetext)
            27 -> ContextCompat.getColor(context, R.color.pspdf__color_default_redaction)
            else -> ContextCompat.getColor(context, R.color.pspdf__color_default_highlight)
        }

    /**
     * Single sound icon used by both getAnnotationIconRes and getAnnotationTypeIcon.
     */
    private fun getSoundAnnotationIconRes(): Int = R.drawable.pspdf__ic_sound
}
