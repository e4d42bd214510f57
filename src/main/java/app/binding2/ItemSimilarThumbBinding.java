package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.RoundAspectRatioImageView;
import com.torreno.cleaner.R;

public final class ItemSimilarThumbBinding implements ViewBinding {

    public final FrameLayout root;

    public final RoundAspectRatioImageView first;
    public final ImageView second;
    public final ImageView third;
    public final View fourth;

    public ItemSimilarThumbBinding(
            FrameLayout root,
            RoundAspectRatioImageView first,
            ImageView second,
            ImageView third,
            View fourth
    ) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemSimilarThumbBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSimilarThumbBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_similar_thumb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ItemSimilarThumbBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.photo;
            RoundAspectRatioImageView first = ViewBindings.findChildViewById(rootView, id);
            if (first == null) {
                break missingId;
            }

            id = R.id.keep_badge;
            ImageView second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = R.id.select;
            ImageView third = ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }

            id = R.id.selected_mask;
            View fourth = ViewBindings.findChildViewById(rootView, id);
            if (fourth == null) {
                break missingId;
            }

            return new ItemSimilarThumbBinding((FrameLayout) rootView, first, second, third, fourth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
