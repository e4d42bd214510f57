package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.FixAspectRatioImageView;
import com.factory.framework.ui.RoundTextView;
import com.torreno.cleaner.R;

/**
 * A home card with a title, three preview images, a count and a size button (layouts c4 and
 * video_home_view).
 */
public final class FixAspectRatioBinding implements ViewBinding {



    /**
     * The variant is recorded, but getRoot returns root for every value.
     */
    public final int variant;
    public final LinearLayout root;

    // variables
    public final RoundTextView button;
    public final TextView label;
    public final FixAspectRatioImageView imageOne;
    public final FixAspectRatioImageView imageTwo;
    public final FixAspectRatioImageView imageThree;
    public final TextView arc;

    /**
     * Arguments are matched by position. button comes after the three images, not where the fields
     * declare it; arc is the card title.
     */
    public FixAspectRatioBinding(
              LinearLayout root,
              TextView label,
              FixAspectRatioImageView imageOne,
              FixAspectRatioImageView imageTwo,
              FixAspectRatioImageView imageThree,
              RoundTextView button,
              TextView arc,
              int variant
    ) {
        this.variant = variant;
        this.root = root;
        this.label = label;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.button = button;
        this.arc = arc;
    }


    // view
    @Override
    public View getRoot() {
        // every variant shares the same root
        switch (variant) {
            // An unlisted variant also falls through to the same root.
            case 0:
                return root;
            default:
                return root;
        }
    }

    public static FixAspectRatioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.c4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name. Builds variant 0.
     */
    public static FixAspectRatioBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.image_one;
            FixAspectRatioImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.image_two;
            FixAspectRatioImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.image_three;
            FixAspectRatioImageView imageThree = ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.button;
            RoundTextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.title;
            TextView arc = ViewBindings.findChildViewById(rootView, id);
            if (arc == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            return new FixAspectRatioBinding((LinearLayout) rootView, label, imageOne, imageTwo, imageThree, button, arc, 0);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
