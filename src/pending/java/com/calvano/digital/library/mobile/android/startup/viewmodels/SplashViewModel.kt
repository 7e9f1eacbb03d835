/*
 * Backs the splash screen. Launch and readiness checks go straight to the splash repository, while
 * the library logo and the mandatory startup tasks run in coroutines tied to the view model. The
 * logo reaches the screen only through getLogo, which exposes the private holder that
 * loadLibraryLogo fills.
 */
package com.calvano.digital.library.mobile.android.startup.viewmodels

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import event.Event
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.AppLogger
import repository.LoadStatus
import repository.SplashRepository

class SplashViewModel @Inject constructor(
    private val splashRepository: SplashRepository
) : ViewModel() {

    /**
     * Stays empty until a load posts a bitmap, and is handed out read-only.
     */
    private val logoBitmap = MutableLiveData<Bitmap>()

    fun isFirstLaunch(): Boolean {
        return splashRepository.isFirstLaunch()
    }

    suspend fun checkSplashReady() : Boolean {
       return splashRepository.checkSplashReady()
    }

  fun isLibraryReady() : Boolean {
    return splashRepository.isLibraryReady()
  }

    fun loadLibraryLogo() {

        viewModelScope.launch {

            try {
                // A null logo ends the coroutine without posting, so observers keep their previous
                // value or none.
                val logoLocalLocation = splashRepository.getLibraryLogo() ?: return@launch

                logoBitmap.postValue(logoLocalLocation)
            } catch (e: IOException) {
                // Only IOException is caught here; it is logged and nothing is posted.
                AppLogger.error("Error loading splash image", e)
            }
        }

    }

    fun getLogo(): LiveData<Bitmap> {
        return logoBitmap
    }

    fun prepareData() {
        splashRepository.prepareData()
    }

    fun getLoadStatus(): LiveData<Event<LoadStatus>> {
        return splashRepository.getLoadStatus()
    }

    /**
     * Returns at once; the tasks are cancelled if the view model is cleared.
     */
    fun startMandatoryTasks() {

        viewModelScope.launch {
            splashRepository.startMandatoryTasks()
        }
    }

}
