/*
 * Inserts or refreshes the known-user entry for user in an AppConfigBuilder and stamps it with
 * timestamp as its last active time. invoke binds the builder through create and runs
 * invokeSuspend at once; owner.indexOfUser locates the entry, which is then edited in place or
 * appended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account

import app.data.GuestIdentity
import app.data.Identity
import app.data.NormalIdentity
import app.settings3.AppConfigBuilder
import app.settings3.KnownUser
import app.settings3.KnownUserBuilder
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2

internal class KnownUserUpserter(
    internal val owner: AppStateStore,
    internal val user: Identity,
    internal val timestamp: Long,
    completion: Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion),
    Function2<AppConfigBuilder, Continuation<Any?>, Any?> {

    /**
     * Set by create to the AppConfigBuilder being edited; invokeSuspend casts it back.
     */
    internal var result: Any? = null

    override fun create(
        `value`: Any?,
        completion: Continuation<*>
    ): KnownUserUpserter {
        val next = KnownUserUpserter(
            owner,
            user,
            timestamp,
            completion as Continuation<Any?>?
        )
        next.result = `value`
        return next
    }

    override operator fun invoke(p1: AppConfigBuilder, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as KnownUserUpserter).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val safeResult = this.result as AppConfigBuilder
        val index = owner.indexOfUser(safeResult.getKnownUsersList() as List<KnownUser>, user)
        val knownUserBuilder: KnownUserBuilder

        // A match copies the stored entry into a builder so its other fields carry over; otherwise
        // a new entry is built from the user's identity.
        if (index > -1) {
            knownUserBuilder = safeResult.getKnownUsers(index).toBuilder() as KnownUserBuilder
        } else {
            knownUserBuilder = KnownUser.getDefaultInstance().toBuilder() as KnownUserBuilder
            // NormalIdentity fills site, user id and username; GuestIdentity fills site only; any
            // other Identity throws IllegalArgumentException before the list changes.
            when (user) {
                is NormalIdentity -> {
                    knownUserBuilder.setSite(user.site);
                    knownUserBuilder.setUserId(user.userId);
                    knownUserBuilder.setUsername(user.userName);
                }

                is GuestIdentity -> {
                    knownUserBuilder.setSite(user.site);
                }

                else -> throw IllegalArgumentException("Cannot convert $user to any KnownUser")
            }
        }

        knownUserBuilder.setLastActiveTime(timestamp);

        // With three entries, a match at index 1 replaces entry 1, and no match appends the new
        // entry at index 3.
        if (index > -1) {
            safeResult.setKnownUsers(index, knownUserBuilder);
        } else {
            safeResult.addKnownUsers(knownUserBuilder);
        }

        return safeResult
    }
}
