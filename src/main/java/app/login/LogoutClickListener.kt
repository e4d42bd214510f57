/*
 * Handles the logout screen's clicks, with kind choosing the dialog. Kind 0 shows a DialogBuilder
 * confirmation: its negative button has a null listener, and its positive button runs
 * DialogClickListener kind 5. Any other kind shows a SureClickDialog filled with a
 * SingleRowBinding row and sized to 85% of the display width. Its cancel button only dismisses the
 * dialog, while confirm dismisses it and then runs sureCallback.
 */
package app.login

import android.view.View
import android.view.WindowManager

import com.torreno.cleaner.R
import com.torreno.cleaner.common.ui.SureClickDialog
import com.torreno.cleaner.login.LogoutActivity

import app.binding2.SingleRowBinding
import app.callbacks.DialogClickListener
import app.callbacks.ThunkAction
import app.ui2.DialogBuilder

class LogoutClickListener(val activity: LogoutActivity, val kind:Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind){
            0->{
                val dialog = DialogBuilder(activity)
                dialog.setTitleText("退出登录")
                dialog.setMessageText("您确认要退出当前账号吗？")
                dialog.setNegativeButton("取消",null)
                dialog.setPositiveButton("确定",DialogClickListener(activity, 5))
                dialog.show()
            }
            else->{
                val dialog = SureClickDialog(activity, R.style.Dialog_deep)
                val view = SingleRowBinding.inflate(dialog.layoutInflater)
                dialog.setContentView(view.root)
                //                获取默认屏幕
                val display = activity.windowManager.defaultDisplay
                //获取对话框窗口的布局参数
                val lp = dialog.window!!.attributes
                //设置宽高
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                // On a 1080-pixel-wide display, 1080 * 0.85 gives 918, so the dialog is 918 pixels
                // wide and its height wraps its content.
                lp.width = (display.width * 0.85).toInt()
                //将设置好的属性set回去
                dialog.window!!.attributes = lp

                view.cancelBtn.setOnClickListener {
                    dialog.dismiss()
                }
                // The lambda reads sureCallback only when clicked, so assigning it after the
                // listener is set still takes effect.
                view.confirmBtn.setOnClickListener {
                    dialog.dismiss()
                    dialog.sureCallback()
                }
                // Confirm closes the dialog and runs sureCallback, ThunkAction kind 11.
                dialog.sureCallback = ThunkAction(activity, 11)
                dialog.show()
            }
        }
    }
}
