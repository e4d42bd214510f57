package app.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * The video seek bar (layout delete_list): the bar shown while playing, the one shown while
 * dragging, and the elapsed / total time labels.
 */
public final class DeleteListBinding implements ViewBinding {

    public final FrameLayout root;

    public final SeekBar dragSeekBar;
    public final TextView elapsedText;
    public final SeekBar mainSeekBar;
    public final LinearLayout timeLayout;
    public final TextView totalText;

    public DeleteListBinding(
            FrameLayout root,
            SeekBar dragSeekBar,
            TextView elapsedText,
            SeekBar mainSeekBar,
            LinearLayout timeLayout,
            TextView totalText
    ) {
        this.root = root;
        this.dragSeekBar = dragSeekBar;
        this.elapsedText = elapsedText;
        this.mainSeekBar = mainSeekBar;
        this.timeLayout = timeLayout;
        this.totalText = totalText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DeleteListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeleteListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.delete_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static DeleteListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.main_seek_bar;
            SeekBar mainSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (mainSeekBar == null) {
                break missingId;
            }

            id = R.id.drag_seek_bar;
            SeekBar dragSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (dragSeekBar == null) {
                break missingId;
            }

            id = R.id.time_layout;
            LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            id = R.id.elapsed_text;
            TextView elapsedText = ViewBindings.findChildViewById(rootView, id);
            if (elapsedText == null) {
                break missingId;
            }

            id = R.id.total_text;
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            return new DeleteListBinding((FrameLayout) rootView, dragSeekBar, elapsedText, mainSeekBar, timeLayout, totalText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
