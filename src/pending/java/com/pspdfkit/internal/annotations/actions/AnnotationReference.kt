/*
 * Identifies an annotation either by a fully qualified form field name or by a PDF object and
 * generation number. Equality and hashing use only the field name and object number, so references
 * that differ only in generation number count as equal.
 */
package com.pspdfkit.internal.annotations.actions

class AnnotationReference(
    val fieldName: String?,
    val objectNumber: Int,
    val generationNumber: Int
) {
    constructor(objectNumber: Int, generationNumber: Int) : this(
        null,
        objectNumber,
        generationNumber
    )

    /** The fully qualified field name of the field. */
    constructor(fieldName: String) : this(fieldName, 0, 0)

    // The generation number is not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnnotationReference) return false
        if (objectNumber != other.objectNumber) return false
        if (fieldName != other.fieldName) return false
        return true
    }

    override fun hashCode(): Int {
        // Kept consistent with equals. For example, object number 5 with no field name hashes to 5
        // * 31 + 0 = 155.
        return objectNumber * 31 + (fieldName?.hashCode() ?: 0)
    }

    override fun toString() = when {
        fieldName != null -> "FormElement(fieldName=$fieldName)"
        else -> "Annotation(objectNumber=$objectNumber,generationNumber=$generationNumber)"
    }
}
