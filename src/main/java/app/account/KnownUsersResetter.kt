/*
 * Clears all known users from an AppConfigBuilder as a suspend lambda; invoke binds the builder
 * through create and then runs the clearing at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.settings3.AppConfigBuilder
import kotlin.jvm.functions.Function2

internal class KnownUsersResetter(
    arity: Int,
    completion: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(arity, completion),
    Function2<AppConfigBuilder, kotlin.coroutines.Continuation<Any?>, Any?> {
    internal var result: Any? = null

    /**
     * Passes arity 2 whatever arity this instance was built with.
     */
    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): KnownUsersResetter {
        val v = KnownUsersResetter(2, completion as kotlin.coroutines.Continuation<Any?>?)
        v.result = value
        return v
    }

    override operator fun invoke(
        p1: AppConfigBuilder,
        p2: kotlin.coroutines.Continuation<Any?>
    ): Any? {
        return create(p1, p2).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any {
        val builder = this.result as AppConfigBuilder
        // Removing index 0 until the list is empty takes one removal per entry: three users need
        // three, an empty list none.
        while (builder.knownUsersList.isNotEmpty()) builder.removeKnownUsers(0)
        // Returns a copy of the current configuration with its known users cleared
        return builder.clone()
    }
}
