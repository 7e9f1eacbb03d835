/*
 * Gives the registration screen access to user and library data by forwarding each call to one of
 * two injected repositories; the suspend methods must be called from a coroutine. The user, its
 * status, the library info and saving all go through the user repository, and only the custom text
 * lookup uses the library info repository.
 */
package com.calvano.digital.library.mobile.android.startup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvano.digital.library.mobile.android.util.LibraryInfo
import event.Event
import fetch.FetchPolicy
import libraryinfo.LibraryInfoRepository
import javax.inject.Inject
import repository.UserRepository
import repository.UserStatus
import user.User

class RegistrationViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val libraryInfoRepository: LibraryInfoRepository
) : ViewModel() {

    suspend fun getUser(): User {
        return userRepository.getUser(FetchPolicy.Mode.ANY)
    }

    fun getUserStatus(): LiveData<Event<UserStatus>> {
        return userRepository.getUserStatus()
    }

    suspend fun getLibraryInfo(): LibraryInfo {
        return userRepository.getLibraryInfo()
    }

    suspend fun saveUser(user: User): Boolean {
        return userRepository.saveUser(user)
    }

    /**
     * The fetch runs on every call, and defaultValue is returned only when getText gives null for
     * key.
     */
    suspend fun getCustomText(key: String, defaultValue: String): String {

        // Fetch library info before looking up the text.
        libraryInfoRepository.fetch()
        return libraryInfoRepository.getText(key) ?: defaultValue
    }

}
