/*
 * Pairs a wrapped ItemAdapter with an item list and a pending flag.
 */
package app.adapter

import app.recycler.models.ItemAdapter

class AdapterState(@JvmField val cementAdapter: ItemAdapter) {
    @JvmField
    val items: ArrayList<Any> = ArrayList()

    @JvmField
    var pending: Boolean = false
}
