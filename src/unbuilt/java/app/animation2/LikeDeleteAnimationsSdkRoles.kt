// Moved from app.animation2.LikeDeleteAnimations: the GNSS "forgery" flags role (no-arg constructor, fields xiaomiEnabled/vivoEnabled/commonEnabled), used only by the location SDK, which stays out of the build
package app.animation2

import logging.Logger2
import app.settings.CloudConstants
import org.json.JSONObject

/** The moved role of LikeDeleteAnimations, as it was in that class. */
class LikeDeleteAnimationsSdkRoles {
    /**
     * Defaults for when the cloud read throws: only vivo is on. optBoolean uses the same defaults
     * for absent keys.
     */
    constructor() {
        xiaomiEnabled = false
        vivoEnabled = true
        commonEnabled = false

        // deleteLottie is a val, so it is set before the try; likeLottie stays null on this path.
        deleteLottie = GnssFilter(0)
        // Flags are read from the "forgery" cloud config; the log prints them as 1/0
        try {
            val forgery = CloudConstants.basicCloud.getJson("forgery", JSONObject())
            xiaomiEnabled = forgery.optBoolean("xiaomi", false)
            vivoEnabled = forgery.optBoolean("vivo", true)
            commonEnabled = forgery.optBoolean("common", false)
            Logger2.log(
                "gpsloc",
                "eanble:,${if (xiaomiEnabled) 1 else 0},${if (vivoEnabled) 1 else 0},${if (commonEnabled) 1 else 0}"
            )
        } catch (ignored: Exception) {
        }
    }
}
