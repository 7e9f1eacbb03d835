/*
 * Reports whether a non-empty banner file exists in the customization directory; a zero-length
 * file counts as missing.
 */
package app.startup2

import app.access.StorageDirs
import java.io.File

class BannerExistsCheck {
    fun check(): Boolean {
        val bannerFile =
            File(
                StorageDirs.customizationDir(), "banner"
            )
        // checks only local module banner file
        return bannerFile.exists() && bannerFile.length() > 0
    }
}
