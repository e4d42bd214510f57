package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * The similar-photos home card (layout c5).
 */
public final class C5Binding implements ViewBinding {

    public final LinearLayout root;

    public final TextView arc;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final TextView countView;
    public final TextView sizeView;

    public C5Binding(
            LinearLayout root,
            TextView arc,
            ImageView imageView1,
            ImageView imageView2,
            TextView countView,
            TextView sizeView
    ) {
        this.root = root;
        this.arc = arc;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.countView = countView;
        this.sizeView = sizeView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static C5Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static C5Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.c5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static C5Binding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.arc;
            TextView arc = ViewBindings.findChildViewById(rootView, id);
            if (arc == null) {
                break missingId;
            }

            id = R.id.image_view1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = R.id.image_view2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.count_view;
            TextView countView = ViewBindings.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            id = R.id.size_view;
            TextView sizeView = ViewBindings.findChildViewById(rootView, id);
            if (sizeView == null) {
                break missingId;
            }

            return new C5Binding((LinearLayout) rootView, arc, imageView1, imageView2, countView, sizeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
