package com.torreno.cleaner.common.ui

import android.os.Bundle
import android.view.View
import app.gallery2.DisplayMode
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.R
import prefs.PreferenceStore

/**
 * Settings: how the media browser is operated. Mode one (stored 1) is the browser with action
 * buttons, mode two (stored 2, the default) the swipe browser.
 */
class SettingsActivity : BaseToolbarActivity() {

    @JvmField
    var operationMode = DisplayMode.MODE_TWO

    private lateinit var modeOneCheck: View
    private lateinit var modeTwoCheck: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setTitle(R.string.settings_title)
        modeOneCheck = findViewById(R.id.mode_one_check)
        modeTwoCheck = findViewById(R.id.mode_two_check)
        operationMode = if (PreferenceStore.prefs.getInt("organizer_operation_mode", 2) == 1) {
            DisplayMode.MODE_ONE
        } else {
            DisplayMode.MODE_TWO
        }
        findViewById<View>(R.id.mode_one).setOnClickListener(OperationModeClickListener(this, 0))
        findViewById<View>(R.id.mode_two).setOnClickListener(OperationModeClickListener(this, 1))
        refreshModeIcons()
    }

    fun refreshModeIcons() {
        modeOneCheck.visibility = if (operationMode == DisplayMode.MODE_ONE) View.VISIBLE else View.INVISIBLE
        modeTwoCheck.visibility = if (operationMode == DisplayMode.MODE_TWO) View.VISIBLE else View.INVISIBLE
    }
}
