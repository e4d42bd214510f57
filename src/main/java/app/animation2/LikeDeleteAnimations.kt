/*
 * Sets up two Lottie views, one with a like animation and one with a delete animation. The
 * constructor loads each asset, pauses it and attaches an AnimatorCallback with kind 4. The three
 * open flags start false.
 */
package app.animation2

import app.gallery.AnimatorCallback
import com.airbnb.lottie.LottieAnimationView

class LikeDeleteAnimations {
    @JvmField
    var isXiaomiOpen = false

    @JvmField
    var isVivoOpen = false

    @JvmField
    var isCommonOpen = false

    @JvmField
    val likeLottie: LottieAnimationView

    @JvmField
    val deleteLottie: LottieAnimationView

    constructor(
        likeLottie: LottieAnimationView,
        deleteLottie: LottieAnimationView
    ) {
        this.likeLottie = likeLottie
        this.deleteLottie = deleteLottie
        // A repeat count of 0 makes each start play the animation once.
        likeLottie.setRepeatCount(0)
        likeLottie.setAnimation("lottie_like.json")
        // The animation is paused right after loading, so it stays still until something starts
        // it.
        likeLottie.pauseAnimation()
        val likeCallback = AnimatorCallback(likeLottie, 4)
        likeLottie.addAnimatorListener(likeCallback)
        deleteLottie.setRepeatCount(0)
        deleteLottie.setAnimation("lottie_dog.json")
        deleteLottie.pauseAnimation()
        val deleteCallback = AnimatorCallback(deleteLottie, 4)
        deleteLottie.addAnimatorListener(deleteCallback)
    }
}
