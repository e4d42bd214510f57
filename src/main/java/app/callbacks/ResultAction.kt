package app.callbacks

import com.torreno.cleaner.R
import toast.ToastUtils

/** Reports whether a picture was saved; kind 3 is the year card saved to Pictures (ActionRouter 6). */
class ResultAction(val kind: Int) : (Boolean) -> Unit {
    override fun invoke(saved: Boolean) {
        ToastUtils.show(if (saved) R.string.year_card_saved else R.string.save_failed)
    }
}
