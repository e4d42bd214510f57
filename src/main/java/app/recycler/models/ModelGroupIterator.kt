/*
 * Walks a ModelGroup in the order of its ids and resolves each id through modelsById.
 */
package app.recycler.models

class ModelGroupIterator(val group: ModelGroup): MutableIterator<BindableModel> {
  var index = 0
  override fun hasNext() = index < group.order.size

  override fun next(): BindableModel {
    if (!hasNext()) throw NoSuchElementException()
    // Unlike ModelGroup.models, an id with no entry here throws NullPointerException instead of
    // being skipped.
    return group.modelsById[group.order[index++]]!!
  }

  override fun remove() {
    throw UnsupportedOperationException()
  }
}
