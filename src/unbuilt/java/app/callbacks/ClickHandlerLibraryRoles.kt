// Moved from app.callbacks.ClickHandler: kinds 3, 4, 12, 13 and 14, used only by library copies that stay out of the build (Material text-field end icons and date picker, the OpenImage cover player)
package app.callbacks

import android.view.View
import android.text.method.PasswordTransformationMethod
import com.flyjingfish.openimagelib.photoview.PhotoView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.DropdownMenuEndIconDelegate
import com.google.android.material.textfield.PasswordToggleEndIconDelegate
import com.torreno.cleaner.video.OpenImageCoverVideoPlayer

internal class ClickHandlerLibraryRoles(val target: Any, val mode: Int) {
    fun onClick(view: View?) {
        when (mode) {
            12 -> {
                val doneButton = target as ClearTextEndIconDelegate;
                val editText = doneButton.editText;
                if (editText != null) {
                    editText.text?.clear();
                    // The icon is refreshed only after a clear, while editText is known to be
                    // present.
                    doneButton.refreshIconState();
                }
            }
            13 -> (target as DropdownMenuEndIconDelegate).showHideDropdown()
            14 -> {
                val toggleView = target as PasswordToggleEndIconDelegate;
                val passwordEditText = toggleView.editText;
                if (passwordEditText != null) {
                    // Swapping the transformation method can move the cursor, so the selection end
                    // is saved first. It is restored only when it is not negative, since
                    // selectionEnd is -1 when there is no selection.
                    val cursorPos = passwordEditText.selectionEnd;
                    // If the password mask is present the text is revealed; otherwise the mask is
                    // applied.
                    if (toggleView.editText != null && toggleView.editText!!.getTransformationMethod() is PasswordTransformationMethod) {
                        toggleView.editText!!.setTransformationMethod(null);
                    } else {
                        toggleView.editText!!.setTransformationMethod(
                            PasswordTransformationMethod.getInstance()
                        );
                    }
                    if (cursorPos >= 0) {
                        toggleView.editText!!.setSelection(cursorPos);
                    }
                    toggleView.refreshIconState();
                }
            }
            3 -> {
                val builder = target as MaterialDatePicker<*>;
                builder.a();
                throw NullPointerException();
            }
            4 -> {
                val player = target as OpenImageCoverVideoPlayer;
                // The attacher flag is set only for a PhotoView cover, but the cover click action
                // runs either way.
                if (player.coverView is PhotoView) {
                    (player.coverView as PhotoView).getAttacher().x = true;
                }
                player.coverClickAction.perform();
            }
        }
    }
}
