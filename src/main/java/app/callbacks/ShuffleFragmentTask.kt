/*
 * Runnable whose mode is fixed at construction. Mode 0 sets item 0 on the fragment's
 * binding.fourth, passing false as the second argument. Any other mode shows a SureClickDialog
 * wired to ShuffleVideoAction mode 2.
 */
package app.callbacks

import com.torreno.cleaner.common.ui.SureClickDialog
import com.torreno.cleaner.main.ShuffleVideoFragment

class ShuffleFragmentTask : Runnable {
    val fragment: ShuffleVideoFragment
    val mode: Int
    constructor(fragment: ShuffleVideoFragment, mode: Int) {
        this.fragment = fragment
        this.mode = mode
    }
    override fun run() {
        val fragment = this.fragment;
        if (this.mode == 0) {
            fragment.binding.fourth.setCurrentItem(0, false);
            return;
        }
        val activity = fragment.getActivity();
        // The dialog is skipped when the fragment is no longer attached to an activity.
        if (activity != null) {
            val dialog = SureClickDialog(activity, ShuffleVideoAction(fragment, 2));
            dialog.show();
        }
    }
}
