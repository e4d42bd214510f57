package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.torreno.cleaner.R;

/**
 * The account screen (layout activity_logout): log out and the second confirm action.
 */
public final class ComponentHolder implements ViewBinding {

    public final LinearLayout root;

    public final TextView secondary;
    public final TextView extra;

    public ComponentHolder(
            LinearLayout root,
            TextView secondary,
            TextView extra
    ) {
        this.root = root;
        this.secondary = secondary;
        this.extra = extra;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ComponentHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ComponentHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_logout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ComponentHolder bind(View rootView) {
        int id;
        missingId: {
            id = R.id.title_bar;
            TitleBar check0 = ViewBindings.findChildViewById(rootView, id);
            if (check0 == null) {
                break missingId;
            }

            id = R.id.logout;
            TextView secondary = ViewBindings.findChildViewById(rootView, id);
            if (secondary == null) {
                break missingId;
            }

            id = R.id.unregister;
            TextView extra = ViewBindings.findChildViewById(rootView, id);
            if (extra == null) {
                break missingId;
            }

            return new ComponentHolder((LinearLayout) rootView, secondary, extra);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
