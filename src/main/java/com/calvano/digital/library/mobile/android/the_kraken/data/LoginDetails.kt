/*
 * Describes who is logging in to which site and keeps a snapshot of the current device's details,
 * all of it serializable. The nested DeviceInformation record is created empty and filled from the
 * platform-side DeviceInformation when the object is built, so each instance carries device data
 * from construction. Subclasses add their own secrets and override getLoginType to pick the login
 * strategy.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import app.context.AppContext
import com.calvano.digital.library.mobile.android.the_kraken.data.library.LibraryList
import java.io.Serializable

open class LoginDetails(
    var site: String,
    var siteName: String,
    var user: String,
    var isFirstTimeUser: Boolean,
) : Serializable {

    /**
     * Shorter form for callers that don't know the first-time flag; it sets isFirstTimeUser to
     * false.
     */
    constructor(site: String, siteName: String, user: String) : this(site, siteName, user, false)

    /**
     * Plain credential logins report CREDENTIALS; LoginDetailsSso overrides this to report SSO.
     */
    open fun getLoginType(): LibraryList.LoginStrategy.LoginType {
        return LibraryList.LoginStrategy.LoginType.CREDENTIALS
    }

    /**
     * As an inner class it keeps a reference to its enclosing LoginDetails, which is Serializable
     * too.
     */
    inner class DeviceInformation : Serializable {
        var deviceType: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var os: String? = null
        var osVersion: String? = null
        var screenWidth = 0
        var screenHeight = 0

        override fun toString(): String {
            return "DeviceInformation(deviceType=$deviceType, manufacturer=$manufacturer, model=$model, os=$os, osVersion=$osVersion, screenWidth=$screenWidth, screenHeight=$screenHeight)"
        }
    }

    /**
     * This is declared above the init block, and Kotlin runs initializers in the order they
     * appear, so the property exists before setDeviceInformation writes into it.
     */
    val deviceInformation = DeviceInformation()

    /**
     * Copies the current device's details into [deviceInformation].
     */
    fun setDeviceInformation() {
        // The local name shadows the property, which is why the assignments below use this.; the
        // call needs AppContext to supply a context.
        val deviceInformation = com.calvano.digital.library.mobile.android.DeviceInformation(AppContext.requireContext())
        this.deviceInformation.deviceType = deviceInformation.type
        this.deviceInformation.manufacturer = deviceInformation.manufacturer
        this.deviceInformation.model = deviceInformation.model
        this.deviceInformation.os = deviceInformation.operatingSystem
        this.deviceInformation.osVersion = deviceInformation.operatingSystemVersion
        this.deviceInformation.screenWidth = deviceInformation.screenWidth
        this.deviceInformation.screenHeight = deviceInformation.screenHeight
    }

    override fun toString(): String {
        return "LoginDetails(site='$site', siteName='$siteName', user='$user', isFirstTimeUser=$isFirstTimeUser, deviceInformation=$deviceInformation)"
    }

    /**
     * Runs for every constructor, including subclass ones, because they all pass through the
     * primary constructor.
     */
    init {
        setDeviceInformation()
    }
}
