package app.recycler.models

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.ClickHandler

/**
 * Adapter over a list of models: each model names its layout (view type) and the factory of its
 * holder; delegates registered here get the clicks of the holders of their class.
 */
open class ItemAdapter : BaseModelAdapter() {

    val models = ModelList(this)
    val items: List<BindableModel> get() = models
    private val delegates = ArrayList<AdapterDelegate>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        @Suppress("UNCHECKED_CAST")
        val entry = (idPool.target as android.util.SparseArray<Any>)[viewType] as Pair<Int, HolderFactory>
        val view = LayoutInflater.from(parent.context).inflate(entry.first, parent, false)
        val holder = entry.second.create(view)
        for (delegate in delegates) {
            if (!delegate.holderClass.isInstance(holder)) continue
            delegate.getItemView(holder)?.setOnClickListener(ClickHandler(holder, this, delegate, 0))
        }
        return holder
    }

    fun register(delegate: AdapterDelegate) {
        delegates.add(delegate)
    }

    fun addDelegate(delegate: AdapterDelegate) = register(delegate)
    fun setItemDelegate(delegate: AdapterDelegate) = register(delegate)
    fun addListener(delegate: AdapterDelegate) = register(delegate)
    fun addCallback(delegate: AdapterDelegate) = register(delegate)

    fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup = spanSizeLookup

    fun getItem(position: Int): BindableModel? = getModel(position)

    /** Replaces every model and redraws the list. */
    fun setItems(list: Collection<*>) {
        models.clear()
        list.forEach { models.add(it as BindableModel) }
        notifyDataSetChanged()
    }

    fun setList(list: Collection<*>) = setItems(list)

    fun add(model: BindableModel) = addModel(model)

    fun addModel(model: BindableModel) {
        models.add(model)
        notifyItemInserted(models.size - 1)
    }

    fun add(index: Int, model: BindableModel) {
        models.insertModel(index, model)
        notifyItemInserted(index)
    }

    fun remove(model: BindableModel) = removeModel(model)
    fun removeItem(model: BindableModel) = removeModel(model)

    /** Removing a model that is not in the list does nothing. */
    fun removeModel(model: BindableModel) {
        val index = models.indexOf(model)
        if (index < 0) return
        models.removeAt(index)
        notifyItemRemoved(index)
    }

    /** Rebinds the row of [model], with [payload] for a partial rebind; no row, no change. */
    fun notifyModelChanged(model: BindableModel, payload: Any?) {
        val index = models.indexOf(model)
        if (index >= 0) notifyItemChanged(index, payload)
    }

    fun notifyItem(model: BindableModel, payload: Any?) = notifyModelChanged(model, payload)
    fun changeItem(model: BindableModel, payload: Any?) = notifyModelChanged(model, payload)
    fun updateItem(model: BindableModel, payload: Any?) = notifyModelChanged(model, payload)
    fun refreshItem(model: BindableModel, payload: Any?) = notifyModelChanged(model, payload)

    companion object {
        @JvmStatic
        fun setItems(adapter: ItemAdapter, list: Collection<*>) = adapter.setItems(list)

        @JvmStatic
        fun submit(adapter: ItemAdapter, list: Collection<*>) = adapter.setItems(list)

        @JvmStatic
        fun submitItems(adapter: ItemAdapter, list: Collection<*>) = adapter.setItems(list)
    }
}
