package app.recycler.models

import android.view.View

/**
 * Builds the holder for a view inflated from a model's view type (a layout resource id).
 */
fun interface HolderFactory {
    fun create(view: View): ModelHolder
}
