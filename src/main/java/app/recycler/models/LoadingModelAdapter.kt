/*
 * Shows or hides the shared LoadingModel row in the adapter's models list.
 */
package app.recycler.models

class LoadingModelAdapter() : ItemAdapter() {
  private var loading = false

  private val pendingModels = ModelGroup()
  private val removedModels = ModelGroup()

  private val loadingModel = LoadingModel()
  private val queuedModels = ArrayList<BindableModel>()

  /**
   * Repeating the current value does nothing. When turned on with no removed models, the row is
   * appended: with 5 models it goes in at index 5. Otherwise it goes just before the first removed
   * model still in the list. If that model is gone, nothing is inserted, though loading stays
   * true. When turned off, the row's state is reset to AVAILABLE before it is removed, so it reads
   * as available when shown again.
   */
  fun setLoading(value: Boolean) {
    if (loading == value) return
    loading = value

    val loadingModel = this.loadingModel
    if (loading) {
      if (removedModels.order.size == 0) {
        val modelsToAdd = listOf<BindableModel>(loadingModel)
        val idx = models.size
        models.addAll(modelsToAdd)
        notifyItemRangeInserted(idx, modelsToAdd.size)
      } else {
        val firstNextItem = removedModels.order.firstOrNull()?.let { removedModels.modelsById[it] }
        val firstIndex = firstNextItem?.let { models.indexOf(it) } ?: -1
        if (firstIndex != -1) {
          models.insertModel(firstIndex, loadingModel)
          notifyItemInserted(firstIndex)
        }
      }
    } else {
      loadingModel.state = LoadingModel.AVAILABLE
      removeModel(loadingModel)
    }
  }
}
