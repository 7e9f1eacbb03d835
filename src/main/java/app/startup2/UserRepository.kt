/*
 * Declares the signed-in user's operations: library search, login and the stored user details. All
 * are suspend calls except filterLibraries, and both login variants report their outcome as a
 * SessionLoader.
 */
package app.startup2

import android.content.Intent
import app.proto.UserProfile
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList

/**
 * The signed-in user: library search, login and the stored user details.
 */
interface UserRepository {
    fun filterLibraries()

    suspend fun fetchLibraries(query: String): LibraryList.Site?

    suspend fun loginUser(loginUseCase: LoginUseCase): SessionLoader

    suspend fun loginWithIntent(loginUseCase: LoginUseCase, intent: Intent): SessionLoader

    suspend fun fetchLoginDetails()

    suspend fun updateUserWithRetry(userDetails: UserProfile, counter: Int): Boolean
}
