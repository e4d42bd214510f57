/*
 * Runs no-argument actions for screens across the app, with the case number fixed at construction
 * choosing the branch. Each branch casts the stored receiver to the type it needs. Some branches
 * do UI work and return Unit: the permission prompt, opening the year review, showing menus,
 * saving kept images and logging out. Others act as suppliers and return a value: the receiver
 * itself, a ContentResolver, a source string, a decoded bitmap or a map provider. A receiver of
 * the wrong type fails with ClassCastException.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.AppConfig2
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.factory.framework.base.BaseToolbarActivity
import com.torreno.cleaner.R
import com.torreno.cleaner.common.sub.IAPActivity
import com.torreno.cleaner.image.SimilarKeptActivity
import com.torreno.cleaner.imageview.browser.DeleteBiteOverlay
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity
import com.torreno.cleaner.imageview.browser.map.AmapPhotoDetailMapProvider
import com.torreno.cleaner.imageview.browser.map.NoopPhotoDetailMapProvider
import com.torreno.cleaner.imageview.browser.map.PhotoDetailMapProvider
import com.torreno.cleaner.login.LogoutActivity
import com.torreno.cleaner.main.MainActivity
import com.torreno.cleaner.main.MainFragment
import com.torreno.cleaner.year.YearReviewActivity
import com.umeng.analytics.MobclickAgent
import app.misc.Delegate
import app.util2.AppUtils
import app.cleaner.media.ImageItemHolder
import app.cleaner.media.ShuffleItemHolder
import app.gallery2.AlbumPickerHost
import app.util5.AppUtil
import popup.Popup
import popup.PopupConfig
import popup.PopupManagerHolder
import prefs.PreferenceStore
import app.similar.ImageStatusUtil
import stats.ResultUtils

class ThunkAction(
    val __outer__: Any?,
    val __case__: Int,
) : () -> Any? {
        override fun invoke(): Any? {
            // Every case number other than 0 to 10 lands in the else branch, the logout action.
            return when (__case__) {
                0 -> run {
                    val activity = __outer__ as MainActivity
                    // The prompt appears only while media permission is missing and the
                    // "read_media_permission_requested" flag is false; this branch reads that flag
                    // but never sets it.
                    val showReadPermissionPromptOnce = !activity.permissionPromptUseCase.mediaPermissionHelper.hasMediaPermissions() && !PreferenceStore.prefs.getBoolean("read_media_permission_requested", false)
                    if (showReadPermissionPromptOnce) {
                        val popupManager = PopupManagerHolder.instance
                        val title = activity.getString(R.string.first_permission_popup_title)
                        val message = activity.getString(R.string.first_permission_popup_message)
                        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_first_permission, null)
                        val titleView = view.findViewById<TextView>(R.id.title)
                        val messageView = view.findViewById<TextView>(R.id.message)
                        titleView.text = title
                        messageView.text = message
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                        val params = FrameLayout.LayoutParams(-1, -2)
                        val config = PopupConfig(activity, view)
                        config.layoutParams = params
                        // Int.MAX_VALUE gives the popup no practical timeout; the reference is
                        // kept on the activity.
                        config.duration = Int.MAX_VALUE
                        val popup = Popup(config)
                        popupManager.show(popup, false)
                        activity.permissionPopup = popup
                        val permissionPromptUseCase = activity.permissionPromptUseCase
                        // The system permission request is launched while the explanatory popup is
                        // already showing.
                        permissionPromptUseCase.mediaPermissionHelper.requestMediaPermissions(permissionPromptUseCase.activity)
                    }
                    Unit
                }
                1 -> run {
                    val fragment: Fragment = __outer__ as MainFragment
                    val context = fragment.context
                    // Analytics failures are printed and do not block opening the year review.
                    if (ResultUtils.isAnalyticsEnabled()) {
                        try {
                            MobclickAgent.onEvent(context, "eoy_floating_view_click")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    fragment.startActivity(Intent(fragment.activity, YearReviewActivity::class.java))
                    Unit
                }
                // Returns the receiver unchanged, acting as a constant supplier.
                2 -> __outer__
                3 -> run {
                    // Cases 3 and 4 do the same thing for two holder types: both the simple and
                    // the menu layouts are shown.
                    val holder = __outer__ as ShuffleItemHolder
                    AppUtils.show(holder.binding.simpleLayout as LinearLayout)
                    AppUtils.show(holder.binding.menuLayout as LinearLayout)
                    Unit
                }
                4 -> run {
                    val holder = __outer__ as ImageItemHolder
                    AppUtils.show(holder.binding.simpleLayout as LinearLayout)
                    AppUtils.show(holder.binding.menuLayout as LinearLayout)
                    Unit
                }
                5 -> (__outer__ as AlbumPickerHost).appContext.contentResolver
                // Falls back to "unknown" when the launching intent has no "source" extra.
                6 -> (__outer__ as IAPActivity).intent.getStringExtra("source") ?: "unknown"
                7 -> run {
                    val activity = __outer__ as SimilarKeptActivity
                    // The merged list is copied into a new ArrayList before saving, and RESULT_OK
                    // is set before finish so the caller receives it.
                    ImageStatusUtil.saveKept(ArrayList(Delegate.merge(activity.keptItems, activity.selectedItems)))
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                    Unit
                }
                8 -> run {
                    (__outer__ as SubsamplingScaleImageView).setMinimumScaleType(4)
                    Unit
                }
                // decodeResource returns null when the resource cannot be decoded; this branch
                // turns that into an IllegalStateException rather than returning null.
                9 -> BitmapFactory.decodeResource((__outer__ as DeleteBiteOverlay).resources, 2131689530) ?: throw IllegalStateException("Image browser delete bite image is unavailable")
                10 -> run {
                    val hostActivity = __outer__ as ImageBrowserActivity
                    // The map provider is optional; fall back to a no-op provider when it cannot be created.
                    try {
                        // The provider is built by reflection through its Context constructor. Any
                        // exception from the lookup, the construction or the cast logs a warning
                        // and yields the no-op provider.
                        AmapPhotoDetailMapProvider::class.java.getConstructor(Context::class.java).newInstance(hostActivity) as PhotoDetailMapProvider
                    } catch (error: Exception) {
                        Log.w("PhotoDetailMapProvider", "Photo detail map provider unavailable: com.torreno.cleaner.imageview.browser.map.AmapPhotoDetailMapProvider", error)
                        NoopPhotoDetailMapProvider()
                    }
                }
                else -> run {
                    // Shows a loading state, then subscribes the logout request with
                    // MeLoginCallback case 1, which is given this activity.
                    val activity: BaseToolbarActivity = __outer__ as LogoutActivity
                    activity.showLoading("")
                    activity.subscribe((AppUtil.createApiService() as AppConfig2).logout(), MeLoginCallback(activity, 1))
                    Unit
                }
            }
        }
}
