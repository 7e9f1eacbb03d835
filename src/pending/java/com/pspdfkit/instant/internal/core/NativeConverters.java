package com.pspdfkit.instant.internal.core;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.instant.document.InstantDocumentState;
import com.pspdfkit.instant.exceptions.InstantErrorCode;
import com.pspdfkit.instant.exceptions.InstantException;
import com.pspdfkit.instant.internal.jni.NativeHTTPResponse;
import com.pspdfkit.instant.internal.jni.NativeInstantError;
import com.pspdfkit.instant.internal.jni.NativeInstantErrorCode;
import com.pspdfkit.instant.internal.jni.NativeServerDocumentLayerState;
import com.pspdfkit.internal.utilities.Preconditions;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Contains various helpers that convert back and forth between native types.
 */
public class NativeConverters {

    /**
     * Converts http headers from okhttp representation to the representation used in the native layer.
     *
     * @param headers The headers returned by an {@link Response}.
     */
    @NonNull
    public static HashMap<String, String> convertHttpHeadersToNativeHeaders(@NonNull final Headers headers) {
        // An empty Headers gives an empty map, never null.
        final HashMap<String, String> result = new HashMap<>();
        for (int i = 0; i < headers.size(); ++i) {
            // Lowercasing with Locale.US makes names that differ only in case share one key, and
            // keeps the result the same under locales such as Turkish, where the default
            // lowercasing of "I" differs.
            final String key = headers.name(i).toLowerCase(Locale.US);
            String value = headers.value(i);
            // Repeated headers are joined with ", " in order of arrival, so "Set-Cookie: a"
            // followed by "set-cookie: b" becomes "set-cookie" -> "a, b" instead of the second
            // value replacing the first.
            if (result.containsKey(key)) {
                value = result.get(key) + ", " + value;
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * Constructs a {@link NativeHTTPResponse} from a {@link Response}. The {@link NativeHTTPResponse}'s body will be
     * equal to the one passed as input to this method.
     *
     * @param response The {@link Response} whose fields should be forwarded to the native layer.
     * @param body     The body of the response.
     * @return The {@link NativeHTTPResponse} that was constructed from the input {@link Response} and the body passed as
     * input to the method.
     */
    @NonNull
    public static NativeHTTPResponse convertHttpResponseToNativeHTTPResponse(
        @NonNull final Response response,
        @Nullable final byte[] body) {
        // The body is passed through as given and may be null; the response body itself is not
        // read here.
        return new NativeHTTPResponse(
            response.code(),
            convertHttpHeadersToNativeHeaders(response.headers()),
            body);
    }

    /**
     * Converts a {@link NativeInstantErrorCode} returned by native into a {@link InstantErrorCode}.
     *
     * @param code The {@link NativeInstantErrorCode} that was returned by native.
     * @return The {@link InstantErrorCode} that will be returned by {@link InstantException}.
     */
    @SuppressLint("Assert")
    public static InstantErrorCode convertNativeErrorCodeToInstantErrorCode(@Nullable final NativeInstantErrorCode code) {
        // A missing native code is reported as UNKNOWN instead of failing.
        if (code == null) return InstantErrorCode.UNKNOWN;

        switch (code) {
            // Reported as UNKNOWN, not as a dedicated code.
            case ALREADY_AUTHENTICATING:
                return InstantErrorCode.UNKNOWN;
            case ALREADY_SYNCING:
                return InstantErrorCode.ALREADY_SYNCING;
            case USER_CANCELLED:
                return InstantErrorCode.USER_CANCELLED;
            case AUTHENTICATION_FAILED:
                return InstantErrorCode.AUTHENTICATION_FAILED;
            case REQUEST_FAILED:
                return InstantErrorCode.REQUEST_FAILED;
            case INVALID_REQUEST:
                return InstantErrorCode.INVALID_REQUEST;
            case INVALID_SERVER_DATA:
                return InstantErrorCode.INVALID_SERVER_DATA;
            case OLD_CLIENT:
                return InstantErrorCode.OLD_CLIENT;
            case OLD_SERVER:
                return InstantErrorCode.OLD_SERVER;
            case PAYLOAD_SIZE_LIMIT_EXCEEDED:
                return InstantErrorCode.PAYLOAD_SIZE_LIMIT_EXCEEDED;
            case WRITE_FAILED:
                return InstantErrorCode.WRITE_FAILED;
            case READ_FAILED:
                return InstantErrorCode.READ_FAILED;
            case DATABASE_ERROR:
                return InstantErrorCode.DATABASE_ERROR;
            case DATABASE_NEEDS_CONTENT_MIGRATION:
            case DATABASE_IS_PERFORMING_CONTENT_MIGRATION:
                // Content migration states are not expected on this platform; if the debug check
                // does not throw, callers get UNKNOWN.
                Preconditions.throwIfDebug(
                    new IllegalArgumentException("Android neither needs nor supports content migrations - yet."));
                return InstantErrorCode.UNKNOWN;
            case SERVER_UUID_PENDING:
                return InstantErrorCode.SERVER_UUID_PENDING;
            case USER_MISMATCH:
                return InstantErrorCode.USER_MISMATCH;
            case INVALID_JWT:
                return InstantErrorCode.INVALID_JWT;
            case ATTACHMENT_NOT_LOADED:
                return InstantErrorCode.ATTACHMENT_NOT_LOADED;
            case NO_SUCH_ATTACHMENT:
                return InstantErrorCode.NO_SUCH_ATTACHMENT;
            case ATTACHMENT_TRANSFER_IN_PROGRESS:
                return InstantErrorCode.ATTACHMENT_TRANSFER_IN_PROGRESS;
            case ATTACHMENT_ALREADY_TRANSFERRED:
                return InstantErrorCode.ATTACHMENT_ALREADY_TRANSFERRED;
            case NO_SUCH_ATTACHMENT_TRANSFER:
                return InstantErrorCode.NO_SUCH_ATTACHMENT_TRANSFER;
            case UNMANAGED_ANNOTATION:
                return InstantErrorCode.UNMANAGED_ANNOTATION;
            case INVALID_CUSTOM_DATA:
                return InstantErrorCode.INVALID_CUSTOM_DATA;
            case INVALID_JSON_STRUCTURE:
                return InstantErrorCode.INVALID_JSON_STRUCTURE;
            case UNKNOWN:
                return InstantErrorCode.UNKNOWN;
            default:
                // Covers native codes added without a mapping here; outside the throwing debug
                // case they become UNKNOWN.
                Preconditions.throwIfDebug(new IllegalArgumentException("Not implemented conversion for NativeInstantErrorCode: " + code));
                return InstantErrorCode.UNKNOWN;
        }
    }

    /**
     * Wraps {@link NativeInstantError} into a {@link InstantException} that can be thrown.
     *
     * @param error The {@link NativeInstantError} to translate.
     * @return The {@link InstantException} that was constructed from the {@link NativeInstantError} passed as input.
     */
    @NonNull
    public static InstantException convertNativeInstantErrorToInstantException(@NonNull final NativeInstantError error) {
        // The code may be null, and that case maps to UNKNOWN. The message and underlying error
        // are passed through unchanged.
        return new InstantException(
            convertNativeErrorCodeToInstantErrorCode(error.getCode()),
            error.getMessage(),
            error.getUnderlyingError());
    }

    /**
     * Converts the {@link NativeServerDocumentLayerState} that was produced by native layer into a {@link InstantDocumentState}.
     *
     * @param nativeState The {@link NativeServerDocumentLayerState} to convert.
     * @return The {@link InstantDocumentState} corresponding to the state passed as input.
     */
    @NonNull
    public static InstantDocumentState convertNativeServerDocumentStateToInstantDocumentState(@NonNull final NativeServerDocumentLayerState nativeState) {
        // A null state makes this switch throw NullPointerException, so callers must pass a
        // non-null value.
        switch (nativeState) {
            case UNKNOWN:
                return InstantDocumentState.UNKNOWN;
            case NEEDS_RECORD_CONTENT_MIGRATION:
            case MIGRATING_RECORD_CONTENT:
                // Migration states fall back to UNKNOWN when the debug check does not throw.
                Preconditions.throwIfDebug(new IllegalArgumentException("Android neither needs nor supports content migrations - yet."));
                return InstantDocumentState.UNKNOWN;
            case NEEDS_RESET_FOR_DATABASE_MIGRATION:
                return InstantDocumentState.NEEDS_RESET_FOR_DATABASE_MIGRATION;
            case RESETTING_FOR_DATABASE_MIGRATION:
                return InstantDocumentState.RESETTING_FOR_DATABASE_MIGRATION;
            case CLEAN:
                return InstantDocumentState.CLEAN;
            case PENDING_CHANGES:
                // Native names differ from the public ones: pending becomes DIRTY, pushing becomes
                // SENDING_CHANGES and fetching becomes RECEIVING_CHANGES.
                return InstantDocumentState.DIRTY;
            case PUSHING_CHANGES:
                return InstantDocumentState.SENDING_CHANGES;
            case FETCHING_CHANGES:
                return InstantDocumentState.RECEIVING_CHANGES;
            case INVALID:
                return InstantDocumentState.INVALID;
        }
        // Reached only for native states with no case above; unlike the error code conversion,
        // this raises no debug failure.
        return InstantDocumentState.UNKNOWN;
    }
}
