/*
 * Removes the known-user entry matching user from an AppConfigBuilder, as a suspend lambda whose
 * invoke binds the builder through create and then runs the removal at once without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.data.Identity
import app.log.AppLog
import app.settings3.AppConfigBuilder
import app.settings3.KnownUser
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2

internal class KnownUserRemover(
    internal val owner: AppStateStore,
    internal val user: Identity,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion),
    Function2<AppConfigBuilder, Continuation<Any?>, Any?> {

    /**
     * Holds the AppConfigBuilder handed to create; invokeSuspend reads it instead of its own
     * parameter.
     */
    internal var result: Any? = null

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): KnownUserRemover {
        val next = KnownUserRemover(
            owner,
            user,
            completion as Continuation<Any?>?
        )
        next.result = value
        return next
    }

    /**
     * Builds a fresh instance per call, so the stored builder belongs to that call alone.
     */
    override operator fun invoke(p1: AppConfigBuilder, p2: Continuation<Any?>): Any? =
        create(p1, p2).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val safeResult = this.result as AppConfigBuilder
        val index = owner.indexOfUser(safeResult.knownUsersList as List<KnownUser>, user)

        // indexOfUser gives -1 for no match: index 2 removes the third entry, while -1 only
        // reports and returns the list unchanged.
        if (index > -1) {
            AppLog.logInfoWithTag("KnownUsers", "Removing knownUser for user($user)")
            safeResult.removeKnownUsers(index)
            return safeResult
        }

        AppLog.reportMessageWithTag("KnownUsers", "Cannot find index for user($user) - SKIPPING")
        return safeResult
    }
}
