/*
 * Converts biometric signature data to and from a JSON object keyed by pressure points, time
 * points, input method and touch radius. Serializing writes both point lists and the radius, and
 * writes the input method as its enum constant name only when one is set. Deserializing feeds only
 * the keys that are present into the data's builder. Both directions return null for null input,
 * and log any JSONException before rethrowing it unchecked.
 */
package com.pspdfkit.internal.db.signatures;

import androidx.annotation.Nullable;

import com.pspdfkit.internal.utilities.serialization.JsonSerializationUtils;
import com.pspdfkit.internal.utilities.serialization.JsonSerializer;
import com.pspdfkit.signatures.BiometricSignatureData;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BiometricSignatureDataJsonSerializer implements JsonSerializer<BiometricSignatureData> {
    /**
     * Both directions share these key strings, so a value written under one key is only read back
     * if deserialize uses the same key.
     */
    private static final String KEY_INPUT_METHOD = "inputMethod";
    private static final String KEY_PRESSURE_POINTS_LIST = "pressurePoints";
    private static final String KEY_TIME_POINTS_LIST = "timePoints";
    private static final String KEY_TOUCH_RADIUS = "touchRadius";

    @Override // com.pspdfkit.internal.utilities.serialization.JsonSerializer
    @Nullable
    public BiometricSignatureData deserialize(@Nullable JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        try {
            BiometricSignatureData.Builder builder = new BiometricSignatureData.Builder();
            if (jSONObject.has(KEY_PRESSURE_POINTS_LIST)) {
                builder.setPressurePoints(JsonSerializationUtils.toFloatList(jSONObject.getJSONArray(KEY_PRESSURE_POINTS_LIST)));
            }
            if (jSONObject.has(KEY_TIME_POINTS_LIST)) {
                builder.setTimePoints(JsonSerializationUtils.toLongList(jSONObject.getJSONArray(KEY_TIME_POINTS_LIST)));
            }
            if (jSONObject.has(KEY_INPUT_METHOD)) {
                // valueOf expects the exact constant name written by serialize; an unknown name
                // throws IllegalArgumentException, which the JSONException handler below does not
                // catch.
                builder.setInputMethod(BiometricSignatureData.InputMethod.valueOf(jSONObject.getString(KEY_INPUT_METHOD)));
            }
            if (jSONObject.has(KEY_TOUCH_RADIUS)) {
                // JSON numbers come back as double, so the cast narrows the value to the float
                // that serialize wrote.
                builder.setTouchRadius((float) jSONObject.getDouble(KEY_TOUCH_RADIUS));
            }
            return builder.build();
        } catch (JSONException e) {
            PdfLog.e("PSPDFKit.Signatures", e, "Error while deserializing biometric signature data.", new Object[0]);
            // wrapOrThrow wraps the checked JSONException in an unchecked exception, so callers
            // need not declare it.
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    @Override // com.pspdfkit.internal.utilities.serialization.JsonSerializer
    @Nullable
    public JSONObject serialize(@Nullable BiometricSignatureData biometricSignatureData) {
        // Left null when no input method is set; putting a null value removes the key, so
        // deserialize then skips setInputMethod.
        String str = null;
        if (biometricSignatureData == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(KEY_PRESSURE_POINTS_LIST, JsonSerializationUtils.toJsonArray(biometricSignatureData.getPressurePoints()));
            jSONObject.put(KEY_TIME_POINTS_LIST, JsonSerializationUtils.toJsonArray(biometricSignatureData.getTimePoints()));
            if (biometricSignatureData.getInputMethod() != null) {
                str = biometricSignatureData.getInputMethod().name();
            }
            jSONObject.put(KEY_INPUT_METHOD, str);
            jSONObject.put(KEY_TOUCH_RADIUS, biometricSignatureData.getTouchRadius());
            return jSONObject;
        } catch (JSONException e) {
            PdfLog.e("PSPDFKit.Signatures", e, "Error while serializing biometric signature data.", new Object[0]);
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }
}
