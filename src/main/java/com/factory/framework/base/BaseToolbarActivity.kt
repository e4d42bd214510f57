/*
 * Activity base that connects an optional TitleBar after every setContentView, copies setTitle
 * into it and keeps at most one loading dialog. onCreate attaches the AutoDisposable to the
 * lifecycle with a fresh CompositeDisposable. subscribe gives that disposable to each observer
 * before subscribing through a MultiDispatcher pipeline. onDestroy dismisses the dialog and
 * removes pending main-thread callbacks keyed by this activity's hash code.
 */
package com.factory.framework.base

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import io.reactivex.disposables.CompositeDisposable
import app.mapping.MultiDispatcher
import observer.BaseObserver
import app.sidesheet.SheetTask
import ui.TitleBarActionListener
import app.ui2.PromptDialog
import app.util.AppUtils
import com.torreno.cleaner.R
import com.factory.framework.http.AutoDisposable
import com.hjq.bar.TitleBar
import java.util.LinkedList
import io.reactivex.Observable

open class BaseToolbarActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {
    val disposable: AutoDisposable = AutoDisposable()
    
    var titleBar: TitleBar? = null
    var loadingDialog: PromptDialog? = null
    val callbacks: LinkedList<Any?> = LinkedList()

    /**
     * init runs after super, so findViewById searches the layout that was just set.
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        this.init()
    }

    final override fun setTitle(title: CharSequence?) {
        if (titleBar != null) {
            titleBar!!.titleView.setText(title)
        }
        super.setTitle(title)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        this.init()
    }

    final override fun setTitle(titleId: Int) {
        if (titleBar != null) {
            val title: CharSequence? = titleBar!!.resources.getString(titleId)
            titleBar!!.titleView.setText(title)
        }
        super.setTitle(titleId)
    }

    final override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        this.init()
    }

    fun init() {
        // Null when the layout has no title_bar view; a view of another type there throws
        // ClassCastException.
        titleBar = findViewById<View>(R.id.title_bar) as TitleBar?
        if (titleBar != null) {
            titleBar!!.setOnTitleBarListener(TitleBarActionListener(this, 0))
        }
    }

    fun showLoading(message: String?) {
        // Any existing dialog is cancelled first, so repeated calls replace the dialog rather than
        // stacking one on another. Nothing is shown once the activity is finishing or destroyed.
        dismissLoading()
        if (!this.isFinishing && !this.isDestroyed) {
            val options: SheetTask = SheetTask(this)
            options.target = message
            options.executed = true
            // The SheetTask callback is cast to FragmentActivity; any other type throws
            // ClassCastException.
            loadingDialog = PromptDialog(options.callback as FragmentActivity, R.style.loading_dialog)
            loadingDialog!!.data = options
            loadingDialog!!.show()
        }
    }

    fun dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.cancel()
            loadingDialog = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If callbacks is not empty, every activity result throws and names the first queued
        // entry.
        if (callbacks.size > 0) {
            val iterator = callbacks.iterator()
            if (iterator.hasNext()) {
                throw IllegalStateException("unhandled activity result callback: " + iterator.next())
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.lifecycle.addObserver(disposable)
        this.disposable.compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.dismissLoading()
        AppUtils.removePendingCallbacks(hashCode())
    }

    /**
     * Returning false leaves menu item clicks unhandled, and final stops subclasses from changing
     * this.
     */
    final override fun onMenuItemClick(item: MenuItem?): Boolean {
        return false
    }

    fun subscribe(flowable: Observable<*>, callback: BaseObserver<*>?) {
        // callback must not be null. It gets the activity's AutoDisposable before the pipeline
        // subscribes it.
        callback!!.target = disposable
        val callbackHandler: MultiDispatcher = MultiDispatcher(2)
        callbackHandler.buildPipeline(flowable).subscribe(callback)
    }
}
