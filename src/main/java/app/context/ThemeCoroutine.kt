package app.context

import com.calvano.digital.library.mobile.android.BaseApplication

/**
 * The Apply Theme continuation.
 *
 * Applies [theme] to the application.
 */
suspend fun themeCoroutine(
    application: BaseApplication,
    theme: Int,
) = application.setTheme(theme)
