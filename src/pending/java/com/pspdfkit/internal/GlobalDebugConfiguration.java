package com.pspdfkit.internal;

/**
 * Configuration of global debug flags.
 */
public class GlobalDebugConfiguration {

    /**
     * Whether the global debug logger should print localization messages.
     */
    public static final boolean PRINT_LOCALIZATION_MESSAGES = false;

    /**
     * Force the use of default support version.
     */
    public static final boolean DEBUG_FORCE_SUPPORT_VERSION = false;

    /**
     * Render annotations with backgrounds so that bounding boxes are visible.
     */
    public static final boolean DEBUG_ANNOTATIONS_VISUALLY = false;

    /**
     * Render debug points of shapes.
     */
    public static final boolean DEBUG_ANNOTATION_SHAPES = false;

    /**
     * Render text elements so that their bounding boxes are visible.
     */
    public static final boolean DEBUG_TEXT_VISUALLY = false;

    /**
     * Render PDF views so that their bounds are visible.
     */
    public static final boolean DEBUG_PDF_VIEWS_VISUALLY = false;

    /**
     * Log all HTTP calls to Logcat.
     */
    public static final boolean DEBUG_HTTP = false;

    /**
     * Moves magnifier freely on Y axis.
     */
    public static final boolean DEBUG_MOVE_MAGNIFIER_FREELY_ON_Y_AXIS = false;

}
