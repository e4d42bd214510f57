/*
 * Builds a dialog from PanelItemBinding with a title, a message and an action label, and sends its
 * taps to optional callbacks. Close dismisses first and then calls cancelListener. Tapping either
 * the message or the action button calls confirmListener and then dismisses. A touch outside
 * cancels the dialog without calling either listener.
 */
package app.similar

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.torreno.cleaner.R
import com.torreno.cleaner.image.SimilarActivity
import app.binding2.PanelItemBinding
import app.util.AppUtils
import kotlin.math.min

internal class SimilarActionDialog(
    private val activity: SimilarActivity,
    titleRes: Int,
    message: String,
    buttonRes: Int,
    val confirmListener: (() -> Unit)?,
    val cancelListener: (() -> Unit)?
) : Dialog(activity, R.style.CustomDialog) {
    init {
        val binding = PanelItemBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        binding.tvTitle.setText(titleRes)
        binding.tvMessage.text = message
        binding.btnAction.setText(buttonRes)
        val btnClose = binding.btnClose
        val tvMessage = binding.tvMessage
        val btnAction = binding.btnAction
        btnClose.setOnClickListener(View.OnClickListener {
            dismiss()
            if (cancelListener != null) cancelListener()
        })
        tvMessage.setOnClickListener(View.OnClickListener {
            confirmListener?.invoke()
            dismiss()
        })
        btnAction.setOnClickListener(View.OnClickListener {
            confirmListener?.invoke()
            dismiss()
        })
        setCanceledOnTouchOutside(true)
    }

    /**
     * The width is the screen width less 24 dp on each side, capped at 310 dp, and the height
     * wraps the content. For example, if dpToPxInt(24) is 72 and dpToPxInt(310) is 930, a 1080 px
     * screen gives min(930, 936) = 930.
     */
    override fun show() {
        super.show()
        val width =
            activity.getResources().getDisplayMetrics().widthPixels - AppUtils.dpToPxInt(24) * 2
        val window = getWindow()
        window?.setLayout(
            min(AppUtils.dpToPxInt(310), width),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
