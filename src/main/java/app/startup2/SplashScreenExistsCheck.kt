/*
 * Reports whether a non-empty splashscreen file exists in the customization directory; a
 * zero-length file counts as missing.
 */
package app.startup2

import app.access.StorageDirs
import java.io.File

class SplashScreenExistsCheck {
    fun check(): Boolean {
        val splashScreenFile =
            File(
                StorageDirs.customizationDir(), "splashscreen"
            )

        // checks only local module splash screen file
        return splashScreenFile.exists() && splashScreenFile.length() > 0
    }
}
