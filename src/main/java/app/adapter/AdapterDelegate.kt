package app.adapter

import android.view.View
import app.recycler.models.BindableModel
import app.recycler.models.ModelHolder

/**
 * Click hook for the holders of one class: the adapter asks each new holder of [holderClass] for
 * the view to watch and reports clicks on it with the holder's position and model.
 */
abstract class AdapterDelegate(@JvmField val holderClass: Class<out ModelHolder>) {

    abstract fun getItemView(holder: ModelHolder): View?

    abstract fun onItemClick(view: View, holder: ModelHolder, position: Int, model: BindableModel)
}
