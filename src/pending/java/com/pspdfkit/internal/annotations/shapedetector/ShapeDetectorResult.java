package com.pspdfkit.internal.annotations.shapedetector;

import androidx.annotation.NonNull;

/**
 * Contains match confidence and {@link ShapeTemplateIdentifier} of the result
 * returned by {@link ShapeDetector}.
 */
public final class ShapeDetectorResult {

    /**
     * Match confidence of the detected shape.
     */
    private final int matchConfidence;

    /**
     * Identifier of the shape template used by {@link ShapeDetector} for performing shape
     * recognition.
     */
    @NonNull
    private final ShapeTemplateIdentifier matchingTemplateIdentifier;

    /**
     * Constructs new {@link ShapeDetectorResult} from {@code matchingTemplateIdentifier} label and
     * match confidence.
     *
     * @param matchingTemplateIdentifier Shape detector's reported matching template label.
     * @param matchConfidence            Shape detector's reported matching confidence.
     */
    public ShapeDetectorResult(@NonNull String matchingTemplateIdentifier, int matchConfidence) {
        // The label is turned into an identifier before delegating, so both constructors store the
        // same kind of value.
        this(ShapeTemplateIdentifier.fromString(matchingTemplateIdentifier), matchConfidence);
    }

    /**
     * Constructs new {@link ShapeDetectorResult} from {@code matchingTemplateIdentifier} and match
     * confidence.
     *
     * @param matchingTemplateIdentifier Shape detector's reported matching template identifier.
     * @param matchConfidence            Shape detector's reported matching confidence.
     */
    public ShapeDetectorResult(@NonNull ShapeTemplateIdentifier matchingTemplateIdentifier, int matchConfidence) {
        // Stored as given, without a null check beyond the annotation.
        this.matchingTemplateIdentifier = matchingTemplateIdentifier;
        // No range is enforced here. Any int the detector reports, including negative values, is
        // kept unchanged.
        this.matchConfidence = matchConfidence;
    }

    /**
     * Get the confidence with which the shape has been matched against the matching template.
     *
     * @return Match confidence.
     */
    public int getMatchConfidence() {
        return matchConfidence;
    }

    /**
     * Get the best matching template identifier.
     *
     * @return Template identifier of the best matching template shape.
     */
    @NonNull
    public ShapeTemplateIdentifier getTemplateIdentifier() {
        return matchingTemplateIdentifier;
    }
}
