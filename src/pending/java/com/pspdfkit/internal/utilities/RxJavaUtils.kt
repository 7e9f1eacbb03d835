@file:JvmName("RxJavaUtils")

package com.pspdfkit.internal.utilities

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action

/**
 * Adds this Disposable to the CompositeDisposable.
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    // Returns the same Disposable so the call can be chained.
    return this
}

/**
 * If this Disposable is not null and not already disposed, dispose it and returns `null`.
 * This is useful when you want to dispose a Disposable and then set its variable to `null`.
 *
 * @param onDispose An action to be run after disposing the Disposable.
 */
@JvmOverloads
inline fun Disposable?.safelyDispose(onDispose: Action? = null): Disposable? {
    // onDispose runs only when this call does the disposing. Null or already-disposed receivers
    // skip it.
    if (this != null && !this.isDisposed) {
        this.dispose()
        onDispose?.run()
    }
    // Always null, so callers can write `d = d.safelyDispose()`.
    return null
}

/**
 * Quickly create a Maybe, but handle a nullable value.
 */
fun <T : Any> maybeOfNullable(value: T?): Maybe<T> {
    // Null becomes an empty Maybe that completes without emitting.
    return if (value != null) Maybe.just(value) else Maybe.empty()
}
