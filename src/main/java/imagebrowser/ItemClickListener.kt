package imagebrowser

import android.view.View

/** Taps and long presses on a browser page. */
interface ItemClickListener {
    fun onItemClick(view: View?, position: Int)

    fun onItemLongClick(view: View?, position: Int): Boolean
}
