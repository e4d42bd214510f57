package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.torreno.cleaner.R;

/**
 * The shuffle page (layouts fragment_shuffle_content and fragment_shuffle_video): the fan
 * animation frame, the status text and the card pager.
 */
public final class ViewBindingHolder implements ViewBinding {

    public final FrameLayout root;

    public final FrameLayout second;
    public final TextView third;
    public final ViewPager2 fourth;

    public ViewBindingHolder(
            FrameLayout root,
            FrameLayout second,
            TextView third,
            ViewPager2 fourth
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

    public static ViewBindingHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewBindingHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_shuffle_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ViewBindingHolder bind(View rootView) {
        int id;
        missingId: {
            id = R.id.loading_text;
            TextView third = ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }

            id = R.id.thumb_container;
            FrameLayout second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = R.id.shuffle_pager;
            ViewPager2 fourth = ViewBindings.findChildViewById(rootView, id);
            if (fourth == null) {
                break missingId;
            }

            return new ViewBindingHolder((FrameLayout) rootView, second, third, fourth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
