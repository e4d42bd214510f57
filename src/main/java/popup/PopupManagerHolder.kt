package popup

/** Keeps one popup on screen at a time: showing another dismisses the current one. */
class PopupManagerHolder private constructor() {
    var current: Popup? = null
        private set

    fun show(popup: Popup, animate: Boolean) {
        current?.takeIf { it !== popup }?.dismiss()
        current = popup
        popup.show(animate)
    }

    fun onDismissed(popup: Popup) {
        if (current === popup) current = null
    }

    companion object {
        @JvmStatic
        val instance: PopupManagerHolder by lazy { PopupManagerHolder() }
    }
}
