package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * The 2025 year-review floating button (layout l_year_review_fab).
 */
public final class LYearReviewFabBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView b3Btn;

    public LYearReviewFabBinding(
            FrameLayout root,
            TextView b3Btn
    ) {
        this.root = root;
        this.b3Btn = b3Btn;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LYearReviewFabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LYearReviewFabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.l_year_review_fab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static LYearReviewFabBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.b3_btn;
            TextView b3Btn = ViewBindings.findChildViewById(rootView, id);
            if (b3Btn == null) {
                break missingId;
            }

            return new LYearReviewFabBinding((FrameLayout) rootView, b3Btn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
