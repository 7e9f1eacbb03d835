/*
 * Tracks which annotation creation tool is active across the page mode handlers that register with
 * it, holds the current drawing settings for that tool, and reports mode and settings changes to
 * the event dispatcher. Page handlers call onEnterAnnotationCreationMode when they start. The
 * first handler, or one for a different tool, resets the active tool and loads that tool's stored
 * defaults into Settings. A handler matching the active tool only joins the list. Exit and recycle
 * remove handlers and clear the active tool once none remain, and the setters report real changes
 * unless defaults are being loaded.
 */
package com.pspdfkit.internal.specialMode.handler

import android.content.Context
import android.os.Handler
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.util.Pair
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.BorderStyle
import com.pspdfkit.annotations.LineEndType
import com.pspdfkit.annotations.defaults.AnnotationPreferencesManager
import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.annotations.measurements.TheSelectedMeasurementValueConfiguration
import com.pspdfkit.internal.jni.NativeLicenseFeatures
import com.pspdfkit.internal.specialMode.AnnotationEventDispatcher
import com.pspdfkit.internal.undo.annotations.OnEditRecordedListener
import com.pspdfkit.internal.utilities.Features
import com.pspdfkit.internal.utilities.PresentationUtils
import com.pspdfkit.internal.views.document.AnnotationEditorController
import com.pspdfkit.internal.views.magnifier.MagnifierManager
import com.pspdfkit.internal.views.page.handler.AnnotationPageModeHandler
import com.pspdfkit.internal.views.page.handler.PageModeHandlerType
import com.pspdfkit.preferences.PSPDFKitPreferences
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.audio.AudioModeManager
import com.pspdfkit.ui.fonts.Font
import com.pspdfkit.ui.inspector.views.BorderStylePreset
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController
import com.pspdfkit.ui.special_mode.controller.AnnotationInspectorController
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant
import com.pspdfkit.ui.special_mode.manager.AnnotationManager

/**
 * Handler for the annotation creation mode.
 */
public class AnnotationCreationSpecialModeHandler(
    /**
     * The event dispatcher that is notified about annotation creation mode changes.
     */
    val annotationEventDispatcher: AnnotationEventDispatcher,
    private val annotationEditorController: AnnotationEditorController,
    val audioModeManager: AudioModeManager,
    private val fragment: PdfFragment,
    private val annotationPreferences: AnnotationPreferencesManager,
    private val pspdfKitPreferences: PSPDFKitPreferences,
    freeTextAnnotationFont: Font,
    private val handler: Handler,
    onEditRecordedListener: OnEditRecordedListener,
    val magnifierManager: MagnifierManager,
) : SpecialModeHandler(fragment.requireContext(), fragment, onEditRecordedListener), AnnotationCreationController {

    /**
     * These three fields identify the active tool. They are set together and cleared together, and
     * null in all three means the creation mode is idle.
     */
    private var activePageModeHandlerType: PageModeHandlerType? = null
    private var activeAnnotationTool: AnnotationTool? = null
    private var activeAnnotationToolVariant: AnnotationToolVariant? = null
    /**
     * Holds the current values that the getters return and the setters change; the constructor's
     * font is its starting font.
     */
    private val settings = Settings(freeTextAnnotationFont)
    /**
     * All registered page handlers that share the active type, tool and variant. An empty list
     * means the mode is idle, and 5 is only the starting capacity.
     */
    val activePageModeHandlers: MutableList<AnnotationPageModeHandler> = ArrayList(5)

    private val pdfConfiguration: PdfConfiguration = fragment.configuration

    /**
     * Set when shouldDisplayPicker is asked before any inspector is bound, or when a bound
     * controller is replaced; a later bind then sends a mode-changed event so listeners can ask
     * again.
     */
    private var notifyBindAnnotationInspectorController: Boolean = false
    private var inspectorController: AnnotationInspectorController? = null

    // Suppresses settings change notifications while the tool defaults are being applied.
    private var handlerBeingInitialized: Boolean = false

    /**
     * JvmOverloads adds a Java overload without features that uses Modules.getFeatures().
     */
    @JvmOverloads
    fun onEnterAnnotationCreationMode(modeHandler: AnnotationPageModeHandler, features: Features = Modules.getFeatures()) {
        // Picks the event sent at the end: entered when the mode was idle, changed when another
        // tool replaced the active one.
        val justEnteredMode: Boolean

        // Three cases: an empty list makes this handler the active one; a handler with the same
        // type, tool and variant just joins and returns without reloading defaults or notifying;
        // any other handler clears the list and takes over.
        if (activePageModeHandlers.size == 0) {
            // The creation mode was idle.
            activePageModeHandlerType = modeHandler.pageModeHandlerType
            activeAnnotationTool = modeHandler.annotationTool
            activeAnnotationToolVariant = modeHandler.annotationToolVariant
            activePageModeHandlers.add(modeHandler)
            justEnteredMode = true
        } else if (hasActiveHandler(modeHandler)) {
            // A handler of the currently active kind is added.
            activePageModeHandlers.add(modeHandler)

            // Nothing more to do here.
            return
        } else {
            // The creation mode already is active, but with a different handler.
            // Replace all the previous page mode handlers.
            activePageModeHandlers.clear()

            // Update our current state to reflect the new active annotation tool.
            activePageModeHandlerType = modeHandler.pageModeHandlerType
            activeAnnotationTool = modeHandler.annotationTool
            activeAnnotationToolVariant = modeHandler.annotationToolVariant
            activePageModeHandlers.add(modeHandler)

            justEnteredMode = false
        }

        // Without the annotation editing license feature, the handler stays registered and the
        // active tool stays recorded, but no defaults are loaded and no entered or changed event
        // is sent.
        if (!features.hasLicenseFeature(NativeLicenseFeatures.ANNOTATION_EDITING)) return

        // Defaults from the preferences are applied without notifying about settings changes.
        handlerBeingInitialized = true

        // Remembers this tool and variant as the last used one before its defaults are read.
        val tool = modeHandler.annotationTool
        val variant = modeHandler.annotationToolVariant
        pspdfKitPreferences.setLastAnnotationTool(tool, variant)
        // Initialize the settings from the preferences for the current tool.
        setColor(annotationPreferences.getColor(tool, variant))
        setFillColor(annotationPreferences.getFillColor(tool, variant))
        setOutlineColor(annotationPreferences.getOutlineColor(tool, variant))
        setThickness(annotationPreferences.getThickness(tool, variant))
        setTextSize(annotationPreferences.getTextSize(tool, variant))
        setBorderStylePreset(annotationPreferences.getBorderStylePreset(tool, variant))
        // The stored line ends come back as a pair and are passed to the setter as two separate
        // ends.
        val lineEnds = annotationPreferences.getLineEnds(tool, variant)
        setLineEnds(lineEnds.first, lineEnds.second)
        setAlpha(annotationPreferences.getAlpha(tool, variant))
        setFont(annotationPreferences.getFont(tool, variant))
        setOverlayText(annotationPreferences.getOverlayText(tool, variant))
        setRepeatOverlayText(annotationPreferences.getRepeatOverlayText(tool, variant))

        // These events are sent while the flag is still set; the flag only silences the setters'
        // settings-changed events, not these.
        if (justEnteredMode) {
            annotationEventDispatcher.notifyAnnotationCreationModeEntered(this)
        } else {
            annotationEventDispatcher.notifyAnnotationCreationModeChanged(this)
        }

        handlerBeingInitialized = false
    }

    /**
     * All three must match. The same tool with a different variant counts as a different handler,
     * so the list is cleared and defaults are reloaded.
     */
    private fun hasActiveHandler(modeHandler: AnnotationPageModeHandler): Boolean {
        return modeHandler.pageModeHandlerType == activePageModeHandlerType &&
            modeHandler.annotationTool == activeAnnotationTool &&
            modeHandler.annotationToolVariant == activeAnnotationToolVariant
    }

    /**
     * Stamps a new annotation with the creator from the preferences and with the active tool's
     * variant, which is null while the mode is idle.
     */
    fun applyAnnotationDefaults(newAnnotation: Annotation) {
        // Apply the annotation creator from the preferences.
        PresentationUtils.applyAnnotationCreator(annotationPreferences, newAnnotation)

        // Apply variant from the tool.
        newAnnotation.internal.setVariant(activeAnnotationToolVariant)
    }

    /**
     * Removing a handler that is not in the list changes nothing. The exit event fires at once,
     * and only when the last handler leaves.
     */
    fun onExitAnnotationCreationMode(modeHandler: AnnotationPageModeHandler) {
        activePageModeHandlers.remove(modeHandler)
        if (activePageModeHandlers.size == 0) {
            activePageModeHandlerType = null
            activeAnnotationTool = null
            activeAnnotationToolVariant = null
            annotationEventDispatcher.notifyAnnotationCreationModeExited(this)
        }
    }

    /**
     * Unlike exit, the reset is posted to the handler, so a handler entering before the posted
     * task runs keeps the mode active without an exit event.
     */
    fun onRecycleAnnotationCreationMode(modeHandler: AnnotationPageModeHandler) {
        activePageModeHandlers.remove(modeHandler)
        if (activePageModeHandlers.size == 0) {
            handler.post {
                // Checked again, since a handler may have entered before this runs.
                if (activePageModeHandlers.size == 0) {
                    activePageModeHandlerType = null
                    activeAnnotationTool = null
                    activeAnnotationToolVariant = null
                    annotationEventDispatcher.notifyAnnotationCreationModeExited(this)
                }
            }
        }
    }

    /**
     * Returns the configuration read from the fragment at construction, not a fresh read.
     */
    override fun getConfiguration(): PdfConfiguration {
        return pdfConfiguration
    }

    override fun getFragment(): PdfFragment {
        return fragment
    }

    /**
     * Goes through the special mode manager instead of changing state here; this class changes its
     * active tool only when page handlers call the enter, exit and recycle methods.
     */
    override fun changeAnnotationCreationMode(annotationTool: AnnotationTool, annotationToolVariant: AnnotationToolVariant) {
        specialModeManager.enterAnnotationCreationMode(annotationTool, annotationToolVariant)
    }

    /**
     * The event dispatcher itself serves as the annotation manager.
     */
    override fun getAnnotationManager(): AnnotationManager {
        return annotationEventDispatcher
    }

    /**
     * Gets a [com.pspdfkit.annotations.measurements.MeasurementValueConfiguration]. If no configuration is set
     * the default one is returned.
     * @return [com.pspdfkit.annotations.measurements.MeasurementValueConfiguration] used for measurement annotations.
     */
    override fun getMeasurementValueConfiguration(): MeasurementValueConfiguration {
        // The selection lives in TheSelectedMeasurementValueConfiguration, not in Settings, so
        // loading a tool's defaults leaves it unchanged.
        return TheSelectedMeasurementValueConfiguration.getSelected() ?: MeasurementValueConfiguration.defaultConfiguration()
    }

    override fun setMeasurementValueConfiguration(configuration: MeasurementValueConfiguration?) {
        // The settings-changed event is sent only when setSelected returns true and no defaults
        // are being loaded.
        if (TheSelectedMeasurementValueConfiguration.setSelected(configuration) && !handlerBeingInitialized) {
            annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    /**
     * The getters below read Settings directly, so they return the loaded defaults or the last
     * value set.
     */
    override fun getColor() = settings.color

    /**
     * Each setter compares before storing, so setting the same color twice sends one event at
     * most. While defaults are loaded, values are stored but nothing is sent.
     */
    override fun setColor(@ColorInt color: Int) {
        if (settings.color != color) {
            settings.color = color
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getFillColor(): Int {
        return settings.fillColor
    }

    override fun setFillColor(@ColorInt fillColor: Int) {
        if (settings.fillColor != fillColor) {
            settings.fillColor = fillColor
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getOutlineColor() = settings.outlineColor

    override fun setOutlineColor(@ColorInt outlineColor: Int) {
        if (settings.outlineColor != outlineColor) {
            settings.outlineColor = outlineColor
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getThickness() = settings.thickness

    /**
     * FloatRange is only a lint hint; a thickness below 1 is stored as given.
     */
    override fun setThickness(@FloatRange(from = 1.0) thickness: Float) {
        if (settings.thickness != thickness) {
            settings.thickness = thickness
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getTextSize() = settings.textSize

    /**
     * Same as thickness: no clamping, and equal values send nothing.
     */
    override fun setTextSize(@FloatRange(from = 1.0) textSize: Float) {
        if (settings.textSize != textSize) {
            settings.textSize = textSize
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getBorderStylePreset(): BorderStylePreset {
        return settings.borderPreset
    }

    override fun setBorderStylePreset(borderPreset: BorderStylePreset) {
        // Compares by reference, so a distinct but equal preset still counts as a change and sends
        // an event.
        if (settings.borderPreset !== borderPreset) {
            settings.borderPreset = borderPreset
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getLineEnds() = settings.lineEnds

    override fun setLineEnds(lineEnd1: LineEndType, lineEnd2: LineEndType) {
        // A change to either end replaces the whole pair with a new Pair.
        if (settings.lineEnds.first != lineEnd1 ||
            settings.lineEnds.second != lineEnd2
        ) {
            settings.lineEnds = Pair(lineEnd1, lineEnd2)
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getAlpha(): Float {
        return settings.alpha
    }

    /**
     * The parameter has no range annotation, so any float is stored as given.
     */
    override fun setAlpha(alpha: Float) {
        if (settings.alpha != alpha) {
            settings.alpha = alpha
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getFont(): Font {
        return settings.font
    }

    override fun setFont(font: Font) {
        // Fonts are compared by reference, as border presets are.
        if (settings.font !== font) {
            settings.font = font
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    /**
     * The context comes from SpecialModeHandler; setContext replaces it for every later caller.
     */
    fun getContext(): Context = context

    fun setContext(context: Context) {
        this.context = context
    }

    override fun getOverlayText(): String = settings.overlayText

    override fun setOverlayText(overlayText: String) {
        // Strings are compared by content, so an equal text sends no event.
        if (settings.overlayText != overlayText) {
            settings.overlayText = overlayText
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getRepeatOverlayText(): Boolean = settings.repeatOverlayText

    /**
     * Follows the same compare, store and notify pattern as the other setters.
     */
    override fun setRepeatOverlayText(repeatOverlayText: Boolean) {
        if (settings.repeatOverlayText != repeatOverlayText) {
            settings.repeatOverlayText = repeatOverlayText
            if (!handlerBeingInitialized) annotationEventDispatcher.notifyAnnotationCreationModeSettingsChanged(this)
        }
    }

    override fun getAnnotationPreferences(): AnnotationPreferencesManager {
        return annotationPreferences
    }

    /**
     * Returns false with no active tool or during scale calibration. Otherwise a bound inspector
     * decides; with none bound, the request is recorded so the later bind sends a mode-changed
     * event, and false is returned for now.
     */
    override fun shouldDisplayPicker(): Boolean {
        if (activeAnnotationTool == null || activeAnnotationTool == AnnotationTool.MEASUREMENT_SCALE_CALIBRATION) {
            return false
        }

        inspectorController?.let {
            return it.hasAnnotationInspector()
        }
        notifyBindAnnotationInspectorController = true
        return false
    }

    /**
     * Replacing a bound controller also sets the flag, so the newly bound one always causes a
     * mode-changed event.
     */
    override fun bindAnnotationInspectorController(annotationInspectorController: AnnotationInspectorController) {
        if (inspectorController != null) {
            notifyBindAnnotationInspectorController = true
        }

        inspectorController = annotationInspectorController
        if (notifyBindAnnotationInspectorController) {
            annotationEventDispatcher.notifyAnnotationCreationModeChanged(this)
        }
    }

    /**
     * The flag is left as it is, so a later shouldDisplayPicker call returns false and sets it
     * again.
     */
    override fun unbindAnnotationInspectorController() {
        inspectorController = null
    }

    /**
     * Does nothing while no inspector controller is bound, as does toggleAnnotationInspector.
     */
    override fun displayScalePicker() {
        inspectorController?.displayScalePicker(true)
    }

    override fun getActiveAnnotationToolVariant(): AnnotationToolVariant? {
        return activeAnnotationToolVariant
    }

    override fun getActiveAnnotationTool(): AnnotationTool? {
        return activeAnnotationTool
    }

    override fun toggleAnnotationInspector() {
        inspectorController?.toggleAnnotationInspector(true)
    }

    /**
     * Always passes false as the editor controller's second argument.
     */
    override fun showAnnotationEditor(annotation: Annotation) {
        annotationEditorController.showAnnotationEditor(annotation, false)
    }

    /**
     * Plain mutable holder whose defaults apply until a tool's preferences are loaded: colors 0,
     * thickness 40, text size 18, solid border, no line ends, fully opaque, and empty overlay text
     * that does not repeat.
     */
    class Settings(font: Font) {
        @ColorInt
        var color = 0

        @ColorInt
        var fillColor = 0

        @ColorInt
        var outlineColor = 0

        @FloatRange(from = 1.0)
        var thickness = 40f

        @FloatRange(from = 1.0)
        var textSize = 18f

        var borderPreset = BorderStylePreset(BorderStyle.SOLID)

        var lineEnds: Pair<LineEndType, LineEndType> = Pair(LineEndType.NONE, LineEndType.NONE)

        /**
         * Alpha runs from 0 to 1, and the default of 1 means fully opaque.
         */
        @FloatRange(from = 0.0, to = 1.0)
        var alpha = 1f

        var font: Font = font

        var overlayText: String = ""

        var repeatOverlayText: Boolean = false
    }
}
