package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.RoundAspectRatioImageView;
import com.torreno.cleaner.R;

/**
 * One album (bucket) row: photo count, cover and name.
 */
public final class NewTextLayout25Binding implements ViewBinding {

    public final LinearLayout root;

    public final TextView second;
    public final RoundAspectRatioImageView third;
    public final TextView fourth;

    public NewTextLayout25Binding(
            LinearLayout root,
            TextView second,
            RoundAspectRatioImageView third,
            TextView fourth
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

    public static NewTextLayout25Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewTextLayout25Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_text_layout25, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static NewTextLayout25Binding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.count;
            TextView second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = R.id.gif;
            RoundAspectRatioImageView third = ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }

            id = R.id.title;
            TextView fourth = ViewBindings.findChildViewById(rootView, id);
            if (fourth == null) {
                break missingId;
            }

            return new NewTextLayout25Binding((LinearLayout) rootView, second, third, fourth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
