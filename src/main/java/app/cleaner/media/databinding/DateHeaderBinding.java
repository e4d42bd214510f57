package app.cleaner.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * A date header row of the media lists (layout activity_gallery).
 */
public final class DateHeaderBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView dateTv;

    public DateHeaderBinding(
            FrameLayout root,
            TextView dateTv
    ) {
        this.root = root;
        this.dateTv = dateTv;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DateHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DateHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static DateHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.date_tv;
            TextView dateTv = ViewBindings.findChildViewById(rootView, id);
            if (dateTv == null) {
                break missingId;
            }

            return new DateHeaderBinding((FrameLayout) rootView, dateTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
