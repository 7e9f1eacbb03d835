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
        val banner = bannerFile.exists() && bannerFile.length() > 0
        return banner
    }
}
