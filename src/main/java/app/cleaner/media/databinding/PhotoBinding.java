package app.cleaner.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.RoundAspectRatioImageView;
import com.torreno.cleaner.R;

/**
 * One photo cell of the trash grid (layout photo): the photo, the checked mask and the select
 * mark.
 */
public final class PhotoBinding implements ViewBinding {

    public final FrameLayout root;

    public final View second;
    public final RoundAspectRatioImageView third;
    public final ImageView fourth;

    public PhotoBinding(
            FrameLayout root,
            View second,
            RoundAspectRatioImageView third,
            ImageView fourth
    ) {
        this.root = root;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static PhotoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static PhotoBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.photo_image;
            RoundAspectRatioImageView third = ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }

            id = R.id.checked_mask;
            View second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = R.id.select;
            ImageView fourth = ViewBindings.findChildViewById(rootView, id);
            if (fourth == null) {
                break missingId;
            }

            return new PhotoBinding((FrameLayout) rootView, second, third, fourth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
