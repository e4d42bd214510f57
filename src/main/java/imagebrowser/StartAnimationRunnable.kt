package imagebrowser

/** Posted once the album strip is laid out: its confirm button follows the staged items. */
class StartAnimationRunnable(private val strip: ImageBrowserStrip, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0 && !strip.activity.isFinishing) strip.updateConfirmButton()
    }
}
