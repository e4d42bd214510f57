/*
 * Base fragment that inflates layoutId, holds the root and found children through weak references,
 * and runs lazyLoad once per instance when it becomes visible after its view is built. onCreate
 * creates the view cache and attaches the AutoDisposable to the lifecycle. onCreateView reuses a
 * live root, finds the toolbar and calls initView. onActivityCreated posts a UiDispatchTask to the
 * main handler. onDestroyView removes pending callbacks by hash code and drops the view
 * references.
 */
package com.factory.framework.base

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import app.ui.adapter.UiDispatchTask
import app.util.AppUtils
import com.torreno.cleaner.R
import com.factory.framework.http.AutoDisposable
import com.factory.framework.ui.toolbar.CompatAppbarLayout
import java.lang.ref.WeakReference

abstract class BaseFragment : Fragment() {

    var viewRef: WeakReference<View?>? = null
    var viewCache: SparseArray<WeakReference<View?>?>? = null
    var viewReady: Boolean = false
    var activityCreated: Boolean = false
    var lazyLoaded: Boolean = false
    var resumeNeeded: Boolean = false
    var toolbar: Toolbar? = null
    val disposable: AutoDisposable = AutoDisposable()

    /**
     * True only before the first lazy load, while the fragment is visible and after onCreateView
     * has set both view flags.
     */
    val isLazyLoadReady: Boolean
        get() = !lazyLoaded && userVisibleHint && viewReady && viewInitialized

    var viewInitialized: Boolean = false

    abstract val layoutId: Int

    abstract fun initView(view: View?)

    abstract fun lazyLoad()

    /**
     * Returns the cached child if its weak reference still holds it. Otherwise it searches
     * contentView and caches any hit. viewCache is null until onCreate runs, so calling this
     * earlier throws.
     */
    fun findViewCached(id: Int): View? {
        var viewCached: View? = null
        val cached: WeakReference<View?>? = viewCache!!.get(id)
        if (cached != null) {
            viewCached = viewCache!!.get(id)!!.get()
        }
        if (viewCached == null) {
            val contentView: View? = contentView
            if (contentView != null) viewCached = contentView.findViewById(id)
            if (viewCached != null) viewCache!!.put(id, WeakReference<View?>(viewCached))
        }
        return viewCached
    }

    val contentView: View?
        get() {
            // When no live root exists, this inflates layoutId with no parent. It returns null
            // while the fragment is not attached to an activity.
            if (viewRef == null || viewRef!!.get() == null) {
                if (activity == null) return null
                val view: View = LayoutInflater.from(activity).inflate(layoutId, null, false)
                viewRef = WeakReference<View?>(view)
            }
            return viewRef!!.get()
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.activityCreated = true
        if (resumeNeeded) {
            resumeNeeded = false
        }
        // The interned hash string is the message token, so each post from this fragment carries
        // the same String instance.
        val taskHandle: Int = this.hashCode()
        val dispatchTask: Runnable = UiDispatchTask(this, 0)
        val token: String? = taskHandle.toString().intern()
        val message: Message = Message.obtain(AppUtils.getMainHandler(), dispatchTask)
        message.obj = token
        AppUtils.getMainHandler().sendMessage(message)
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!activityCreated) {
            resumeNeeded = true
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewCache = SparseArray<WeakReference<View?>?>()
        viewRef = null
        activityCreated = false
        this.lifecycle.addObserver(this.disposable)
        this.disposable.compositeDisposable = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View?
        if ((viewRef != null) && (viewRef!!.get() != null)) {
            view = viewRef!!.get()
        } else {
            view = inflater.inflate(layoutId, container, false)
            viewRef = WeakReference<View?>(view)
        }
        // viewRef was set just above, so these lookups search the view being returned rather than
        // inflating another copy.
        val toolbarContainer: View? = findViewCached(R.id.toolbar_container)
        val foundToolbar: View? = findViewCached(R.id.toolbar)
        if (toolbarContainer != null && toolbarContainer is CompatAppbarLayout) {
        }
        this.toolbar = if (foundToolbar is Toolbar) (foundToolbar) else null
        // viewInitialized and viewReady bracket initView. A visibility change during initView sees
        // viewReady as false and skips lazyLoad.
        this.viewInitialized = true
        this.initView(view)
        this.viewReady = true
        return view
    }

    override fun onDestroyView() {
        AppUtils.removePendingCallbacks(hashCode())
        super.onDestroyView()
        this.viewReady = false
        // viewRef is null unless onCreateView ran, so this throws in that case. Clearing the cache
        // makes the next view look up its children again.
        viewRef!!.clear()
        viewRef = null
        viewCache!!.clear()
    }

    final override fun onDetach() {
        super.onDetach()
        this.activityCreated = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // lazyLoaded is set only after lazyLoad returns and is never reset, so later visible hints
        // don't repeat the load.
        if (userVisibleHint && isLazyLoadReady) {
            this.lazyLoad()
            this.lazyLoaded = true
        }
    }
}
