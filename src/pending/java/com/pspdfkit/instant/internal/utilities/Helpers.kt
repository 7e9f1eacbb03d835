/*
 * Decides whether an Instant error should stop further syncing with the server. Every listed code
 * returns true, and only REQUEST_FAILED returns false.
 */
package com.pspdfkit.instant.internal.utilities

import com.pspdfkit.instant.exceptions.InstantErrorCode

/** @suppress */
internal fun shouldErrorPreventServerSync(errorCode: InstantErrorCode): Boolean {
    // The when has no else branch, so it must name every InstantErrorCode. A new enum entry breaks
    // compilation here until it is put on one side.
    return when (errorCode) {
        InstantErrorCode.USER_CANCELLED,
        InstantErrorCode.INVALID_REQUEST,
        InstantErrorCode.INVALID_SERVER_DATA,
        InstantErrorCode.INVALID_JWT,
        InstantErrorCode.AUTHENTICATION_FAILED,
        InstantErrorCode.ALREADY_AUTHENTICATING,
        InstantErrorCode.INVALID_JSON_STRUCTURE,
        InstantErrorCode.DATABASE_ERROR,
        InstantErrorCode.USER_MISMATCH,
        InstantErrorCode.ALREADY_SYNCING,
        InstantErrorCode.WRITE_FAILED,
        InstantErrorCode.READ_FAILED,
        InstantErrorCode.UNKNOWN,
        InstantErrorCode.UNMANAGED_ANNOTATION,
        InstantErrorCode.PAYLOAD_SIZE_LIMIT_EXCEEDED,
        InstantErrorCode.INVALID_CUSTOM_DATA,
        InstantErrorCode.SERVER_UUID_PENDING,
        InstantErrorCode.OLD_CLIENT,
        InstantErrorCode.OLD_SERVER,
        InstantErrorCode.NO_SUCH_ATTACHMENT,
        InstantErrorCode.NO_SUCH_ATTACHMENT_TRANSFER,
        InstantErrorCode.ATTACHMENT_NOT_LOADED,
        InstantErrorCode.ATTACHMENT_TRANSFER_IN_PROGRESS,
        InstantErrorCode.ATTACHMENT_ALREADY_TRANSFERRED -> true
        // REQUEST_FAILED is the only code that does not block sync; for example, REQUEST_FAILED
        // yields false, while UNKNOWN yields true.
        InstantErrorCode.REQUEST_FAILED -> false
    }
}
