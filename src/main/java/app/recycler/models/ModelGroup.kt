/*
 * Keeps models in a chosen order: order lists ids and modelsById resolves each id to its model.
 */
package app.recycler.models

class ModelGroup : Iterable<BindableModel> {
  override fun iterator(): Iterator<BindableModel> {
    return ModelGroupIterator(this)
  }

  /**
   * Builds a new list on each read and skips ids with no map entry.
   */
  val models get() = order.mapNotNull { modelsById[it] }

  val modelsById = LinkedHashMap<Long, BindableModel>()
  val order = ArrayList<Long>()

}
