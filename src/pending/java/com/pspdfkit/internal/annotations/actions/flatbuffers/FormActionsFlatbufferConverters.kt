/*
 * Converts reset-form and submit-form actions between the public action classes and their
 * flatbuffer tables, in both directions. Reading walks the flatbuffer fields vector and keeps only
 * the field names that are not null. Writing creates one annotation reference per field name, then
 * the fields vector, then the action table. Submit flags cross over through the bit mapping above,
 * one bit per enum value, while reset actions carry a single bit.
 */
package com.pspdfkit.internal.annotations.actions.flatbuffers

import com.pspdfkit.annotations.actions.Action
import com.pspdfkit.annotations.actions.SubmitFormAction
import com.pspdfkit.annotations.actions.SubmitFormAction.SubmitFormActionFlag
import com.pspdfkit.internal.fbs.AnnotationReference
import com.pspdfkit.internal.fbs.ResetFormAction
import com.pspdfkit.internal.utilities.StringUtils
import com.pspdfkit.internal.vendor.flatbuffers.FlatBufferBuilder
import java.util.EnumSet

// Bit values of the submit form flags as stored in the flatbuffer representation.
private val SUBMIT_FORM_ACTION_FLAGS_MAPPING = mapOf(
    SubmitFormActionFlag.INCLUDE_EXCLUDE to 1L,
    SubmitFormActionFlag.INCLUDE_NO_VALUE_FIELDS to 2L,
    SubmitFormActionFlag.EXPORT_FORMAT to 4L,
    SubmitFormActionFlag.GET_METHOD to 8L,
    SubmitFormActionFlag.SUBMIT_COORDINATES to 16L,
    SubmitFormActionFlag.XFDF to 32L,
    SubmitFormActionFlag.INCLUDE_APPEND_SAVES to 64L,
    SubmitFormActionFlag.INCLUDE_ANNOTATIONS to 128L,
    SubmitFormActionFlag.SUBMIT_PDF to 256L,
    SubmitFormActionFlag.CANONICAL_FORMAT to 512L,
    SubmitFormActionFlag.EXCLUDE_NON_USER_ANNOTATIONS to 1024L,
    SubmitFormActionFlag.EMBED_FORM to 8192L,
)

internal fun toAction(resetFormAction: ResetFormAction, subActions: List<Action>?): Action {
    // References whose field name is null are skipped, so the list can end up shorter than
    // fieldsLength().
    val nonNullFields = ArrayList<String>(resetFormAction.fieldsLength())
    for (index in 0 until resetFormAction.fieldsLength()) {
        resetFormAction.fields(index).fieldName()?.let { fieldName ->
            nonNullFields += fieldName
        }
    }

    // Only the lowest bit is read and all other bits are ignored; for example, flags 3 gives true
    // and flags 2 gives false.
    val shouldExcludeFormFields =
        resetFormAction.flags() and 1L != 0L
    return com.pspdfkit.annotations.actions.ResetFormAction(
        nonNullFields,
        shouldExcludeFormFields,
        subActions,
    )
}

@Suppress("KotlinConstantConditions")
internal fun toFbsActionOffset(
    builder: FlatBufferBuilder,
    action: com.pspdfkit.annotations.actions.ResetFormAction,
): Int {
    val fieldRefs = IntArray(action.fieldNames.size)
    var fieldRefsIndex = 0

    for (field in action.fieldNames) {
        // Each reference holds only the name string; the three numeric arguments are written as 0
        // because reset actions identify fields by name alone.
        fieldRefs[fieldRefsIndex++] = AnnotationReference.createAnnotationReference(
            builder,
            builder.createString(field),
            0,
            0,
            0,
        )
    }

    // The vector is created only after every reference offset exists, and before
    // createResetFormAction, because a flatbuffer table cannot be started while child objects are
    // still being built.
    val fields = ResetFormAction.createFieldsVector(builder, fieldRefs)
    return ResetFormAction.createResetFormAction(
        builder,
        fields,
        if (action.shouldExcludeFormFields()) 1L else 0L,
    )
}

/**
 * Each flag's mapped bit is ORed in, and a flag missing from the mapping adds 0; for example,
 * {GET_METHOD, XFDF} gives 8 or 32 = 40.
 */
private fun toFbsSubmitFormActionFlags(flags: EnumSet<SubmitFormActionFlag>): Long {
    if (flags.isEmpty()) {
        return 0L
    }

    var result = 0L

    for (flag in flags) {
        result = result or (SUBMIT_FORM_ACTION_FLAGS_MAPPING[flag] ?: 0L)
    }

    return result
}

/**
 * This is the reverse of toFbsSubmitFormActionFlags: every mapped bit found in flags adds its enum
 * value, and bits with no mapping are dropped. For example, 40 gives {GET_METHOD, XFDF}.
 */
internal fun toSubmitFormActionFlagsEnumSet(flags: Long): EnumSet<SubmitFormActionFlag> {
    val enumSet = EnumSet.noneOf(SubmitFormActionFlag::class.java)
    for ((flagEnum, flagLongValue) in SUBMIT_FORM_ACTION_FLAGS_MAPPING) {
        if (flagLongValue and flags != 0L) {
            enumSet += flagEnum
        }
    }
    return enumSet
}

internal fun toAction(submitFormAction: com.pspdfkit.internal.fbs.SubmitFormAction, subActions: List<Action>?): Action {
    val nonNullFields = ArrayList<String>(submitFormAction.fieldsLength())
    for (index in 0 until submitFormAction.fieldsLength()) {
        // Unnamed references are dropped here as well, which matches the reset-form reader.
        submitFormAction.fields(index).fieldName()?.let { fieldName ->
            nonNullFields += fieldName
        }
    }

    return SubmitFormAction(
        StringUtils.valueOrEmpty(submitFormAction.uri()),
        nonNullFields,
        toSubmitFormActionFlagsEnumSet(submitFormAction.flags()),
        subActions,
    )
}

@Suppress("KotlinConstantConditions")
internal fun toFbsActionOffset(
    builder: FlatBufferBuilder,
    action: SubmitFormAction,
): Int {
    val fieldRefs = IntArray(action.fieldNames.size)
    var fieldRefsIndex = 0

    for (field in action.fieldNames) {
        fieldRefs[fieldRefsIndex++] = AnnotationReference.createAnnotationReference(
            builder,
            builder.createString(field),
            0,
            0,
            0,
        )
    }

    // The URI string and the fields vector are both created before createSubmitFormAction begins
    // the table, which is the order the builder requires.
    val uriOffset = builder.createString(action.uri)
    val fieldsOffset = com.pspdfkit.internal.fbs.SubmitFormAction.createFieldsVector(
        builder,
        fieldRefs,
    )
    val flags = toFbsSubmitFormActionFlags(action.flags)
    return com.pspdfkit.internal.fbs.SubmitFormAction.createSubmitFormAction(
        builder,
        uriOffset,
        fieldsOffset,
        flags,
    )
}
