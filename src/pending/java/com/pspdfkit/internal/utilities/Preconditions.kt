@file:JvmName("Preconditions")

package com.pspdfkit.internal.utilities

import android.text.TextUtils
import java.util.concurrent.Callable

/**
 * Meant for checks that should only run in debug builds. The condition is not evaluated here.
 */
inline fun assertThat(condition: Callable<Boolean?>) {
}

/**
 * Asserts that the expression is true.
 * If the expression is false it will throw an IllegalStateException.
 */
fun requireState(condition: Boolean, message: String?) {
    // Delegates to the private check below, so a false condition throws IllegalStateException,
    // with "Check failed." when the message is null.
    check(condition, message)
}

/**
 * Throws NullPointerException, not IllegalArgumentException as requireArgumentNotNull does, and
 * returns the value typed as non-null.
 */
inline fun <T> requireNotNull(value: T?, message: String): T {
    if (value == null) {
        throw NullPointerException(message)
    } else {
        return value
    }
}

/**
 * Meant to fail fast with the given throwable in debug builds only, so that release builds don't crash
 * the host app. The throwable is ignored here.
 */
fun throwIfDebug(exception: Throwable) {
}

/**
 * Asserts that the expression is true.
 * If the expression is false it will throw an IllegalArgumentException.
 */
private fun require(condition: Boolean, message: String?) {
    // A null message falls back to "Failed requirement." so the exception always has a message.
    if (!condition) {
        if (message != null) {
            throw IllegalArgumentException(message)
        } else {
            throw IllegalArgumentException("Failed requirement.")
        }
    }
}

/**
 * Asserts that the string is not empty.
 * If the string is empty it will throw an IllegalArgumentException.
 */
fun requireArgumentNotEmpty(sequence: CharSequence?, message: String?) {
    // TextUtils.isEmpty treats both null and zero-length text as empty, so both throw.
    require(!TextUtils.isEmpty(sequence), message)
}

fun requireArgumentNotEmpty(collection: Collection<*>?, message: String?) {
    // A null collection counts as empty and throws just like an empty one.
    require(collection != null && collection.isNotEmpty(), message)
}

fun requireArgumentNotEmpty(argument: Array<*>?, exceptionMessage: String?) {
    require(argument != null && argument.isNotEmpty(), exceptionMessage)
}

/**
 * Asserts that the collection doesn't contain null items.
 */
fun requireArgumentContainsNoNullItems(argument: Collection<*>, exceptionMessage: String) {
    // An empty collection passes; the first null item found throws.
    for (item in argument) {
        if (item == null) {
            throw IllegalArgumentException(exceptionMessage)
        }
    }
}

/**
 * Asserts that the expression is true.
 * If the expression is false it will throw an IllegalStateException.
 */
private fun check(condition: Boolean, message: String?) {
    if (!condition) {
        if (message != null) {
            throw IllegalStateException(message)
        } else {
            throw IllegalStateException("Check failed.")
        }
    }
}

/**
 * Requires an argument not to be null.
 */
fun <T : Any> requireArgumentNotNull(argument: T?, argumentName: String): T {
    return requireArgumentNotNull(argument, argumentName, null)
}

/**
 * Requires an argument not to be null.
 */
fun <T : Any> requireArgumentNotNull(argument: T?, argumentName: String, additionalMessage: String?): T {
    if (argument == null) {
        // For example, argumentName "page" gives "Argument 'page' may not be null."; any
        // additional message is appended after a space.
        var message = "Argument '" + argumentName + "' may not be null."
        if (additionalMessage != null) {
            message += " " + additionalMessage
        }
        throw IllegalArgumentException(message)
    }

    return argument
}
