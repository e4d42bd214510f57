package com.torreno.cleaner.main

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.callbacks.ActionRouter
import app.callbacks.ActivityResultHandler
import app.callbacks.BackPressCallback
import app.callbacks.ThunkAction
import app.device.DeviceIdentifierHelper
import app.gallery2.AlbumPickerHost
import app.gallery2.SettingsResultLauncher
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.R
import com.torreno.cleaner.common.sub.IAPActivity
import popup.Popup

/** Media-permission prompt state of the main screen: the helper and the activity it asks from. */
class PermissionPromptUseCase(val activity: MainActivity) {
    val mediaPermissionHelper = DeviceIdentifierHelper(activity)
}

/**
 * The main shell: five tabs (home, manual cleanup, shuffle, video compression, me) over one
 * container. Only the shown tab is resumed, so each page's onVisible/onInvisible follows the tab.
 * On first launch (jumpIap) the membership page opens first; the media-permission prompt follows
 * when it returns.
 */
class MainActivity : BaseToolbarActivity() {

    // Launchers are registered while the activity is constructed or created, before it starts.
    /** Created in onCreate: it reads the application context, which construction does not have yet. */
    lateinit var navigator: AlbumPickerHost
    val promptController = SettingsResultLauncher(this, ActionRouter(this, 0))
    val permissionPromptUseCase = PermissionPromptUseCase(this)
    private val iapLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0)
    )

    var permissionPopup: Popup? = null
    var currentFragment: Fragment? = null
    var currentTab = -1
        private set
    private lateinit var tabViews: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigator = AlbumPickerHost(this)
        setContentView(R.layout.activity_main)
        tabViews = TAB_IDS.map { findViewById<TextView>(it) }
        tabViews.forEachIndexed { index, view -> view.setOnClickListener { applyTabStyle(index) } }
        // Back leaves the app in the background instead of closing the shell.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 0))
        applyTabStyle(savedInstanceState?.getInt(KEY_TAB) ?: 0)
        if (savedInstanceState == null) {
            if (intent.getBooleanExtra("jumpIap", false)) {
                iapLauncher.launch(Intent(this, IAPActivity::class.java).putExtra("source", "launch"))
            } else {
                window.decorView.post { ThunkAction(this, 0).invoke() }
            }
        }
    }

    /** Shows tab [index] (0 home … 4 me) and marks its label as selected. */
    fun applyTabStyle(index: Int) {
        if (index == currentTab || index !in TAB_PAGES.indices) return
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        TAB_PAGES.forEachIndexed { i, page ->
            val existing = manager.findFragmentByTag(TAG_PREFIX + i)
            if (i == index) {
                val fragment = existing ?: manager.fragmentFactory.instantiate(classLoader, page.name)
                if (existing == null) {
                    transaction.add(R.id.main_container, fragment, TAG_PREFIX + i)
                } else {
                    transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                }
                currentFragment = fragment
            } else if (existing != null) {
                transaction.hide(existing).setMaxLifecycle(existing, Lifecycle.State.STARTED)
            }
            val selected = i == index
            tabViews[i].isSelected = selected
            tabViews[i].setTextColor(
                ContextCompat.getColor(this, if (selected) R.color.main_app_color else R.color.tab_text_normal)
            )
        }
        transaction.commitNowAllowingStateLoss()
        currentTab = index
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, currentTab)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == DeviceIdentifierHelper.REQUEST_MEDIA_PERMISSIONS) {
            permissionPopup?.dismiss()
            permissionPopup = null
            ActionRouter(this, 0).invoke(permissionPromptUseCase.mediaPermissionHelper.hasMediaPermissions())
        }
    }

    companion object {
        private const val KEY_TAB = "main_tab"
        private const val TAG_PREFIX = "main_tab_"
        private val TAB_PAGES = listOf(
            MainFragment::class.java,
            ManualTabFragment::class.java,
            ShuffleTabFragment::class.java,
            VideoCompressFragment::class.java,
            MeFragment::class.java
        )
        private val TAB_IDS = listOf(R.id.tab_home, R.id.tab_manual, R.id.tab_shuffle, R.id.tab_compress, R.id.tab_me)
    }
}
