/*
 * Shared delete flow for screens that remove photos. checkAndDelete gates a subclass's deletion
 * behind an installer check, a daily quota and media permissions, and only then calls startDelete.
 * When the subclass reports a finished deletion through onDeleteResult2, the batch size is
 * recorded, the subclass removes its items and a rating prompt may appear. Subclasses supply the
 * count, the deletion itself and the list cleanup.
 */
package com.torreno.cleaner.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.factory.framework.base.BaseToolbarActivity
import app.iap.DateUtils2
import app.gallery2.DeletionResult
import app.gallery2.ObjectWrapper
import app.gallery2.RatingHelper
import app.device.DeviceIdentifierHelper
import app.reactive.LimitDialogHelper
import limits.DeleteLimitChecker
import prefs.PreferenceStore
import app.util2.AppUtils

/**
 * 删除操作基类
 */
abstract class BaseDeleteActivity : BaseToolbarActivity() {

    lateinit var deleteManager: ObjectWrapper
    private val mPermissionHelper = DeviceIdentifierHelper(this)
    private val mDailyLimitManager = DateUtils2()

    // 权限结果
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from request 1001 with RESULT_OK reruns the whole check, including the daily
        // quota, but only if media permissions are now granted.
        if (requestCode == 1001 &&
            resultCode == Activity.RESULT_OK) {
            if (mPermissionHelper.hasMediaPermissions()) checkAndDelete()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化删除管理器
        deleteManager = ObjectWrapper(this)
    }

    // 子类实现：实际删除操作
    abstract fun startDelete()

    // 子类实现：从列表移除已删除项
    abstract fun removeDeletedItems()

    // 子类实现：获取要删除的数量
    abstract fun getDeleteCount(): Int

    // 权限检查、每日限制
    fun checkAndDelete() {
        // When AppUtils.checkZhuoyiInstaller returns true, no quota check, permission request or
        // deletion happens.
        if (AppUtils.checkZhuoyiInstaller(this)) return

        // 检查每日限制
        val deleteCount = getDeleteCount()
        val prefs = PreferenceStore.prefs
        // The daily quota applies only while sub_expire is false.
        if (!prefs.getBoolean("sub_expire", false)) {
            val today = DateUtils2.getCurrentDate()
            // A stored date other than today resets the counter to 0 before it is compared.
            if (today != prefs.getString("_delete_key_last_show_date", "")) {
                PreferenceStore.putInt(0, "_delete_key_daily_show_count")
                PreferenceStore.putString("_delete_key_last_show_date", today)
            }
            // Example: 25 already counted plus 6 selected gives 31, which is over 30, so the limit
            // dialog shows and nothing is deleted; 5 selected gives exactly 30 and passes.
            if (prefs.getInt("_delete_key_daily_show_count", 0) + deleteCount > 30) {
                LimitDialogHelper.show(this, 1)
                return
            }
        }

        // 检查权限
        if (!mPermissionHelper.hasMediaPermissions()) {
            DeviceIdentifierHelper.requestMediaPermissions(this)
            return
        }
        startDelete()
    }

    fun onDeleteResult2(result: DeletionResult) {
        // The batch counts towards today's delete cap (read in checkAndDelete).
        DeleteLimitChecker.record(getDeleteCount())
        // 从界面列表移除已删除项
        removeDeletedItems()

        // 检查是否需要弹出评分
        if (PreferenceStore.prefs.getLong("delete_count", 0L) >= 3L) {
            RatingHelper.showRatingPrompt(this)
        }
    }
}
