package app.recycler.models

abstract class BindableModel {
  /**
   * Ids count down from -2 and are never reused, so instances get distinct negative ids that never
   * equal NO_ID (-1).
   */
  val itemId = nextItemId--

  open val spanSize: Int get() = 1
  abstract val viewType: Int
  abstract val binder: HolderFactory
  open fun bind(holder: ModelHolder) {}
  open fun bindWithPayloads(holder: ModelHolder, bodies: List<Any>) = bind(holder)
  open fun unbind(holder: ModelHolder) {}
  open fun recycle(holder: ModelHolder) {}

  companion object {
    var nextItemId = -2L
  }
}
