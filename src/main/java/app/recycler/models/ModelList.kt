/*
 * Holds an adapter's models and registers each added model's view type with the adapter's idPool
 * before storing it. Every add and addAll overload goes through registration.
 */
package app.recycler.models

class ModelList(val adapter: ItemAdapter) : ArrayList<BindableModel>() {
  override fun add(index: Int, element: BindableModel) = insertModel(index, element)

  override fun addAll(index: Int, elements: Collection<BindableModel>): Boolean {
    adapter.idPool.run {
      elements.forEach {
        registerViewType(it)
      }
    }
    return super.addAll(index, elements)
  }

  override fun add(element: BindableModel): Boolean = addModel(element)

  override fun addAll(elements: Collection<BindableModel>): Boolean {
    adapter.idPool.run {
      elements.forEach {
        registerViewType(it)
      }
    }
    return super.addAll(elements)
  }

  /**
   * Calls super.add directly, because the overridden add would route back here and register twice.
   */
  fun insertModel(index: Int, element: BindableModel) {
    adapter.idPool.registerViewType(element)
    return super.add(index, element)
  }

  fun addModel(element: BindableModel): Boolean {
    adapter.idPool.registerViewType(element)
    return super.add(element)
  }
}
