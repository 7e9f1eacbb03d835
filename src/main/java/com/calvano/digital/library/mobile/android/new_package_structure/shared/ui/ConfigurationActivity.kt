package com.calvano.digital.library.mobile.android.new_package_structure.shared.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.config3.AppConfig
import app.config.BackPressedCallback
import app.config.LazyServiceFactory
import app.migration2.essentialDataStore
import kotlinx.coroutines.launch

open class ConfigurationActivity : AppCompatActivity() {

  /**
   * Used to determine whether theme changed.
   */
  lateinit var currentConfig: Configuration
  @JvmField
  val serviceLazy = lazy(LazyServiceFactory)

  @JvmField
  val configListener = BackPressedCallback(this, 0)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A copy is kept so later changes to resources.configuration leave this baseline unchanged.
    currentConfig = Configuration(resources.configuration)
    lifecycleScope.launchWhenCreated {
      scheduleWhenCreated()
    }
  }

  /**
   * Schedule additional asynchronous work here.
   * When overriding, call `super.scheduleWhenCreated()` as the last sub-task.
   */
  @CallSuper
  open suspend fun scheduleWhenCreated() {
    // The activity is passed as lifecycle owner, so the callback is removed when the activity is
    // destroyed.
    lifecycleScope.launchWhenCreated {
      onBackPressedDispatcher.addCallback(this@ConfigurationActivity, configListener)
    }
  }

  /**
   * A back press: closes the screen unless a subclass navigates within it.
   */
  open suspend fun onBackNavigation() {
    finish()
  }

  /**
   * Recreate the activity if the night mode just changed.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // The check is a suspend function, so it runs in a coroutine instead of directly in the
    // callback.
    lifecycleScope.launch {
      recreateIfNightModeChanged(currentConfig, newConfig)
    }
  }

  /**
   * Override this method and return false to prevent recreation.
   */
  open fun shouldRecreate(): Boolean = true


  /**
   * Checks if night flag changed then recreate the current activity so as to apply the night theme.
   *
   * @param oldConfig the previous configuration
   * @param newConfig the new configuration
   */
  open suspend fun recreateIfNightModeChanged(oldConfig: Configuration, newConfig: Configuration) {
    // Customized elements are reloaded before any early return, so this happens even when
    // recreation is skipped.
    getServiceLocator().loadCustomizedElements(false)
    if (essentialDataStore().migrationState.isRunning()) return
    if (!shouldRecreate())return
    // CONFIG_UI_MODE also covers non-night uiMode bits, so the night flag is compared separately
    // below.
    val changes = newConfig.diff(oldConfig)
    if ((changes and ActivityInfo.CONFIG_UI_MODE) != 0) {
      // An undefined night mode counts as not night.
      val isNight = (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
      val wasNight = (oldConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
      if (isNight != wasNight) {
        //restart activity
        this.recreate()
      }
    }
  }

  /**
   * The first call creates the value through LazyServiceFactory; later calls return the same
   * instance.
   */
  fun getServiceLocator(): AppConfig = serviceLazy.value
}
