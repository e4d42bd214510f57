package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

public final class ItemSimilarSelectBinding implements ViewBinding {

    public final FrameLayout root;

    public final ImageView secondary;
    public final ImageView extra;

    public ItemSimilarSelectBinding(
            FrameLayout root,
            ImageView secondary,
            ImageView extra
    ) {
        this.root = root;
        this.secondary = secondary;
        this.extra = extra;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemSimilarSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSimilarSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_similar_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ItemSimilarSelectBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.image;
            ImageView secondary = ViewBindings.findChildViewById(rootView, id);
            if (secondary == null) {
                break missingId;
            }

            id = R.id.select;
            ImageView extra = ViewBindings.findChildViewById(rootView, id);
            if (extra == null) {
                break missingId;
            }

            return new ItemSimilarSelectBinding((FrameLayout) rootView, secondary, extra);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
