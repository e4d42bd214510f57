/*
 * Base bottom sheet that inflates a data-binding layout from getLayoutId(), then calls
 * onViewBound() for subclass setup. On every start it dims the window, clears the sheet's
 * background, and collapses the sheet, optionally forcing a fixed height. An AutoDisposable is
 * tied to the fragment lifecycle. show and dismiss swallow exceptions so callers never see them
 * fail.
 */
package com.factory.framework.ui

import io.reactivex.disposables.CompositeDisposable
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import com.factory.framework.http.AutoDisposable
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui2.PromptDialog

abstract class BaseBottomSheetFragment<Binding : ViewDataBinding> : BottomSheetDialogFragment() {

    lateinit var binding: Binding
    var behavior: BottomSheetBehavior<*>? = null

    @JvmField
    var dialog: PromptDialog? = null
    val autoDisposable = AutoDisposable()

    /**
     * Zero or less keeps the default sheet height; a positive pixel value is applied in onStart as
     * both layout height and peek height.
     */
    open fun getSheetHeight(): Int {
        return 0
    }

    /**
     * Exceptions are printed and swallowed, so a failed dismissal leaves the sheet in place
     * without crashing the caller.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getTheme(): Int {
        return 2131952348
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the observer, then gives it a fresh CompositeDisposable on each creation.
        lifecycle.addObserver(autoDisposable)
        autoDisposable.compositeDisposable = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is assigned before onViewBound, so subclasses may use it there; reading it
        // before onCreateView throws because it is lateinit.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        onViewBound()
        return binding.root
    }

    /**
     * Acts on the PromptDialog field, not the sheet. It returns when that dialog is null or
     * hidden. requireActivity throws if the fragment is detached.
     */
    fun dismissIfSafe() {
        dialog ?: return
        if (!dialog!!.isShowing) {
            return
        }
        if (!requireActivity().isDestroyed && !requireActivity().isFinishing) {
            dialog?.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Local dialog shadows the PromptDialog field; this is the sheet's own dialog, and without
        // it or its window nothing is styled.
        val dialog = getDialog() as BottomSheetDialog? ?: return
        val window = dialog.window ?: return
        val windowParams = window.attributes
        windowParams.dimAmount = 0.3f
        window.attributes = windowParams
        val bottomSheet = window.findViewById<View>(R.id.design_bottom_sheet)
        // A transparent container lets the inflated layout's own background and shape show
        // through.
        bottomSheet.background = ColorDrawable(Color.TRANSPARENT)
        val contentView: FrameLayout? = dialog.delegate.findViewById(R.id.design_bottom_sheet)
        if (contentView != null) {
            behavior = BottomSheetBehavior.from(contentView)
            // Example: getSheetHeight() returns 600, so the container becomes 600 px tall and
            // peeks 600 px, which shows the whole sheet while collapsed.
            if (getSheetHeight() > 0) {
                val lp2 = contentView.layoutParams as CoordinatorLayout.LayoutParams
                lp2.height = getSheetHeight()
                contentView.layoutParams = lp2
                behavior?.peekHeight = getSheetHeight()
            }
            // Reset to collapsed on each start; hideable allows swiping the sheet away.
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED // 折叠模式 不同状态自定义
            behavior?.isHideable = true
        }
    }

    open fun onViewBound() {}
    abstract fun getLayoutId(): Int

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }
}
