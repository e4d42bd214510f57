/*
 * Provides an abstract base for factories that build a view for a holder, and it keeps a class in
 * viewClass.
 */
package app.adapter

import android.view.View
import app.recycler.models.ModelHolder

abstract class ViewFactory(clazz: Class<*>) {
    @JvmField
    val viewClass: Class<*> = clazz

    abstract fun createView(holder: ModelHolder): View?
}
