package app.animation2

import app.gallery.AnimatorCallback
import app.logging.Logger2
import app.settings.CloudConstants
import com.airbnb.lottie.LottieAnimationView
import org.json.JSONObject

class LikeDeleteAnimations {
    @JvmField
    var xiaomiEnabled = false

    @JvmField
    var vivoEnabled = false

    @JvmField
    var commonEnabled = false

    @JvmField
    var likeLottie: Any? = null

    @JvmField
    val deleteLottie: Any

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

    constructor(
        likeLottie: LottieAnimationView,
        deleteLottie: LottieAnimationView
    ) {
        this.likeLottie = likeLottie
        this.deleteLottie = deleteLottie
        // Both views play once (repeat count 0) and each gets its own AnimatorCallback of kind 4.
        likeLottie.setRepeatCount(0)
        likeLottie.setAnimation("lottie_like.json")
        likeLottie.i = false
        val likeTimer = likeLottie.e
        likeTimer.i()
        val likeCallback = AnimatorCallback(likeLottie, 4)
        likeTimer.b_3.addListener(likeCallback)
        deleteLottie.setRepeatCount(0)
        deleteLottie.setAnimation("lottie_dog.json")
        deleteLottie.i = false
        val deleteTimer = deleteLottie.e
        deleteTimer.i()
        val deleteCallback = AnimatorCallback(deleteLottie, 4)
        deleteTimer.b_3.addListener(deleteCallback)
    }
}
