package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.RoundAspectRatioImageView;
import com.factory.framework.ui.RoundTextView;
import com.torreno.cleaner.R;

/**
 * One compressed-video grid cell (layout detail): cover, date, duration and the sizes.
 */
public final class DetailBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView compressedSize;
    public final TextView compressedTip;
    public final RoundTextView date;
    public final RoundAspectRatioImageView image;
    public final TextView size;
    public final RoundTextView duration;

    public DetailBinding(
            FrameLayout root,
            TextView compressedSize,
            TextView compressedTip,
            RoundTextView date,
            RoundAspectRatioImageView image,
            TextView size,
            RoundTextView duration
    ) {
        this.root = root;
        this.compressedSize = compressedSize;
        this.compressedTip = compressedTip;
        this.date = date;
        this.image = image;
        this.size = size;
        this.duration = duration;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static DetailBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.cover;
            RoundAspectRatioImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.compressed_size;
            TextView compressedSize = ViewBindings.findChildViewById(rootView, id);
            if (compressedSize == null) {
                break missingId;
            }

            id = R.id.compressed_tip;
            TextView compressedTip = ViewBindings.findChildViewById(rootView, id);
            if (compressedTip == null) {
                break missingId;
            }

            id = R.id.date;
            RoundTextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.file_size;
            TextView size = ViewBindings.findChildViewById(rootView, id);
            if (size == null) {
                break missingId;
            }

            id = R.id.duration;
            RoundTextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            return new DetailBinding((FrameLayout) rootView, compressedSize, compressedTip, date, image, size, duration);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
