/*
 * Converts between the FlatBuffers types in the fbs package and the SDK and Android model types,
 * in both directions. Most readers (to...) return null for a null input and otherwise build the
 * model value. Writers (toFbs...) serialize a model value into the given FlatBufferBuilder and
 * return its offset, or null for null input. Enums are stored as ordinals and enum sets as
 * bitmasks keyed by ordinal, so both sides depend on enum declaration order. toFbsPrecisionOffset
 * and toMeasurementPrecision must remain exact inverses of each other.
 */
package com.pspdfkit.internal.core;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.measurements.MeasurementPrecision;
import com.pspdfkit.annotations.measurements.Scale;
import com.pspdfkit.internal.datastructures.Quadrilateral;
import com.pspdfkit.internal.fbs.Color;
import com.pspdfkit.internal.fbs.JsonObject;
import com.pspdfkit.internal.fbs.MeasurementScale;
import com.pspdfkit.internal.fbs.Rect;
import com.pspdfkit.internal.vendor.flatbuffers.FlatBufferBuilder;
import com.pspdfkit.utils.EdgeInsets;
import com.pspdfkit.utils.PdfLog;

import java.util.Date;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public class FlatbufferConverters {

    /**
     * Handles type-0 (decimal) precision, where the number is a digit count from 0 to 4. For
     * example, 2 gives TWO_DP, and any other count throws.
     */
    private static MeasurementPrecision getFbsDecimalPrecision(com.pspdfkit.internal.fbs.MeasurementPrecision precision) {
        switch (precision.precision()) {
            case 0:
                return MeasurementPrecision.WHOLE;
            case 1:
                return MeasurementPrecision.ONE_DP;
            case 2:
                return MeasurementPrecision.TWO_DP;
            case 3:
                return MeasurementPrecision.THREE_DP;
            case 4:
                return MeasurementPrecision.FOUR_DP;
            default:
                throw new IllegalArgumentException("Received invalid decimal measurement precision " + precision);
        }
    }

    /**
     * Handles type-1 (fraction) precision, where the number is the inch denominator: 1, 2, 4, 8 or
     * 16. For example, 8 gives EIGHTHS_INCH, while 3 throws.
     */
    private static MeasurementPrecision getFbsFractionalPrecision(com.pspdfkit.internal.fbs.MeasurementPrecision precision) {
        switch (precision.precision()) {
            case 1:
                return MeasurementPrecision.WHOLE_INCH;
            case 2:
                return MeasurementPrecision.HALVES_INCH;
            case 4:
                return MeasurementPrecision.QUARTERS_INCH;
            case 8:
                return MeasurementPrecision.EIGHTHS_INCH;
            case 16:
                return MeasurementPrecision.SIXTEENTHS_INCH;
            default:
                throw new IllegalArgumentException("Received invalid fraction measurement precision " + precision);
        }
    }

    @Nullable
    public static Integer toColor(@Nullable Color color) {
        // Narrows aarrggbb() to int, which keeps its low 32 bits as the packed ARGB value that
        // Android colors use.
        return color != null ? (int) color.aarrggbb() : null;
    }


    @Nullable
    public static Date toDate(@Nullable com.pspdfkit.internal.fbs.Date date) {
        // The stored time is whole seconds since the epoch. Multiplying by 1000L, in long
        // arithmetic, gives the milliseconds that java.util.Date expects.
        return date != null ? new Date(date.unixtime() * 1000L) : null;
    }

    @Nullable
    public static EdgeInsets toEdgeInset(com.pspdfkit.internal.fbs.EdgeInsets edgeInsets) {
        if (edgeInsets != null) {
            return new EdgeInsets(edgeInsets.top(), edgeInsets.left(), edgeInsets.bottom(), edgeInsets.right());
        }
        return null;
    }

    @NonNull
    public static <T extends Enum<T>> T toEnum(int index, Class<T> enumClass) {
        // The index is an ordinal. A value outside the enum's range throws
        // ArrayIndexOutOfBoundsException, so stored values must follow the declaration order.
        return enumClass.getEnumConstants()[index];
    }

    @Nullable
    public static <T extends Enum<T>> EnumSet<T> toEnumSet(long flags, Class<T> enumClass, @Nullable T defaultValue) {
        EnumSet<T> result = EnumSet.noneOf(enumClass);

        // Bit i selects the constant with ordinal i. For example, flags 0b101 selects ordinals 0
        // and 2. Bits at or above the constant count are never checked.
        for (int i = 0; i < enumClass.getEnumConstants().length; i++) {
            if ((flags & (0x0001 << i)) != 0) {
                result.add(enumClass.getEnumConstants()[i]);
            }
        }

        // The default is used only when no known bit is set, for example when flags is 0.
        if (defaultValue != null && result.isEmpty()) {
            result.add(defaultValue);
        }

        // With no bits set and no default, the result is null rather than an empty set.
        return result.isEmpty() ? null : result;
    }

    @Nullable
    public static Integer toFbsColorOffset(@Nullable Integer color, @NonNull FlatBufferBuilder flatBufferBuilder) {
        return color != null ? Color.createColor(flatBufferBuilder, color) : null;
    }

    @Nullable
    public static Integer toFbsDateOffset(@Nullable Date date, @NonNull FlatBufferBuilder flatBufferBuilder) {
        // Integer division truncates to whole seconds, so a round trip through toDate drops the
        // milliseconds.
        return date != null ? com.pspdfkit.internal.fbs.Date.createDate(flatBufferBuilder, date.getTime() / 1000L) : null;
    }

    @Nullable
    public static <T extends Enum<T>> Short toFbsEnumOffset(@Nullable T enumValue) {
        // The ordinal is returned as a short. A null input stays null, so the caller can leave the
        // field unset.
        return enumValue != null ? (short) enumValue.ordinal() : null;
    }

    public static <T extends Enum<T>> short toFbsEnumOffset(@Nullable T enumValue, @NonNull T defaultValue) {
        // When enumValue is null, the ordinal of defaultValue is written instead, so the result is
        // never absent.
        return (short) (enumValue != null ? enumValue.ordinal() : defaultValue.ordinal());
    }

    @Nullable
    public static <T extends Enum<T>> Long toFbsEnumSetOffset(@Nullable EnumSet<T> enumSet) {
        if (enumSet == null) return null;

        // An empty set gives 0 and a null set gives null, which lets callers tell "no flags" apart
        // from "field absent".
        if (enumSet.isEmpty()) return 0L;

        long result = 0;
        for (T item : enumSet) {
            // This is the inverse of toEnumSet: ordinal i sets bit i. For example, a set holding
            // ordinals 0 and 2 gives 5.
            result |= 0x0001 << item.ordinal();
        }

        return result;
    }

    @Nullable
    public static Integer toFbsFloatOffset(@Nullable Float value, @NonNull FlatBufferBuilder flatBufferBuilder) {
        return value != null ? com.pspdfkit.internal.fbs.Float.createFloat(flatBufferBuilder, value) : null;
    }

    @Nullable
    public static Integer toFbsPrecisionOffset(@Nullable MeasurementPrecision measurementPrecision, @NonNull FlatBufferBuilder flatBufferBuilder) {
        if (measurementPrecision == null) return null;

        // Decimal precisions store their digit count with type 0, and inch fractions store their
        // denominator with type 1. The type is what separates FOUR_DP (4, 0) from QUARTERS_INCH
        // (4, 1).
        short precisionType = 0;
        int precision = 0;

        switch (measurementPrecision) {
            case WHOLE:
                precision = 0;
                precisionType = 0;
                break;
            case WHOLE_INCH:
                precision = 1;
                precisionType = 1;
                break;
            case ONE_DP:
                precision = 1;
                precisionType = 0;
                break;
            case HALVES_INCH:
                precision = 2;
                precisionType = 1;
                break;
            case TWO_DP:
                precision = 2;
                precisionType = 0;
                break;
            case QUARTERS_INCH:
                precision = 4;
                precisionType = 1;
                break;
            case THREE_DP:
                precision = 3;
                precisionType = 0;
                break;
            case EIGHTHS_INCH:
                precision = 8;
                precisionType = 1;
                break;
            case FOUR_DP:
                precision = 4;
                precisionType = 0;
                break;
            case SIXTEENTHS_INCH:
                precision = 16;
                precisionType = 1;
                break;
        }

        return com.pspdfkit.internal.fbs.MeasurementPrecision.createMeasurementPrecision(flatBufferBuilder, precision, precisionType);
    }

    @Nullable
    public static Integer toFbsRectOffset(@Nullable RectF rect, @NonNull FlatBufferBuilder flatBufferBuilder) {
        return rect != null ? Rect.createRect(flatBufferBuilder, rect.left, rect.bottom, rect.right, rect.top) : null;
    }

    @Nullable
    public static Integer toFbsScaleOffset(@Nullable Scale scale, @NonNull FlatBufferBuilder flatBufferBuilder) {
        if (scale == null) return null;

        // Both units are written as ordinals, and toMeasurementScale reads them back with toEnum.
        // This makes the declaration order of Scale.UnitFrom and Scale.UnitTo part of the stored
        // format.
        return MeasurementScale.createMeasurementScale(
                flatBufferBuilder,
                toFbsEnumOffset(scale.unitFrom),
                toFbsEnumOffset(scale.unitTo),
                scale.valueFrom,
                scale.valueTo);
    }

    @Nullable
    public static Float toFloat(@Nullable com.pspdfkit.internal.fbs.Float value) {
        return value != null ? value.value() : null;
    }

    @Nullable
    public static JSONObject toJSONObject(@Nullable JsonObject jsonObject) {
        if (jsonObject == null) return null;

        String jsonContents = jsonObject.value();
        // A table that holds no string also yields null.
        if (jsonContents == null) return null;

        try {
            return new JSONObject(jsonContents);
        } catch (JSONException e) {
            // Malformed JSON is logged at debug level and yields null instead of throwing, so
            // unparsable custom data does not abort the caller.
            PdfLog.d("PSPDFKit.Annotations", e, "Can't parse custom data json: %s", jsonContents);
            return null;
        }
    }

    @Nullable
    public static MeasurementPrecision toMeasurementPrecision(@Nullable com.pspdfkit.internal.fbs.MeasurementPrecision precision) {
        if (precision == null) return null;

        // The type decides how the stored number is read: 0 means decimal digits and 1 means an
        // inch denominator. Any other type throws.
        switch (precision.precisionType()) {
            case 0:
                return getFbsDecimalPrecision(precision);
            case 1:
                return getFbsFractionalPrecision(precision);
            default:
                throw new IllegalArgumentException("Received invalid measurement precision type" + precision);
        }
    }

    @Nullable
    public static Scale toMeasurementScale(@Nullable MeasurementScale scale) {
        if (scale == null) return null;

        // Scale takes (from value, from unit, to value, to unit), which differs from the argument
        // order that toFbsScaleOffset passes to createMeasurementScale.
        return new Scale(scale.from(), toEnum(scale.unitFrom(), Scale.UnitFrom.class),
                         scale.to(), toEnum(scale.unitTo(), Scale.UnitTo.class));
    }

    @Nullable
    public static Quadrilateral toQuadrilateral(@Nullable com.pspdfkit.internal.fbs.Quadrilateral quadrilateral) {
        if (quadrilateral == null) return null;

        // The corners are passed as top-left, top-right, bottom-left, bottom-right, with x before
        // y for each.
        return new Quadrilateral(quadrilateral.topLeftX(), quadrilateral.topLeftY(), quadrilateral.topRightX(),
                                 quadrilateral.topRightY(), quadrilateral.bottomLeftX(), quadrilateral.bottomLeftY(),
                                 quadrilateral.bottomRightX(), quadrilateral.bottomRightY());
    }


    @Nullable
    public static RectF toRect(@Nullable Rect rect) {
        // Each RectF edge is filled from the Rect field of the same name.
        return rect != null ? new RectF(rect.left(), rect.top(), rect.right(), rect.bottom()) : null;
    }
}
