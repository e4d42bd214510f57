package app.feature2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.bar.TitleBar;
import com.torreno.cleaner.R;

/**
 * The deletion-finished screen (layout activity_delete_finish).
 */
public final class DeleteFinishBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final TextView summaryText;
    public final TextView actionText;

    public DeleteFinishBinding(
            ConstraintLayout root,
            TextView summaryText,
            TextView actionText
    ) {
        this.root = root;
        this.summaryText = summaryText;
        this.actionText = actionText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DeleteFinishBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeleteFinishBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_delete_finish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static DeleteFinishBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.title_bar;
            TitleBar check0 = ViewBindings.findChildViewById(rootView, id);
            if (check0 == null) {
                break missingId;
            }

            id = R.id.summary_text;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.action_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            return new DeleteFinishBinding((ConstraintLayout) rootView, summaryText, actionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
