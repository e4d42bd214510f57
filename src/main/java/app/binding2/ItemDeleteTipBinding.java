package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

public final class ItemDeleteTipBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final TextView second;
    public final TextView third;
    public final TextView fourth;

    public ItemDeleteTipBinding(
            ConstraintLayout root,
            TextView second,
            TextView third,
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

    public static ItemDeleteTipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemDeleteTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_delete_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ItemDeleteTipBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tip_title;
            TextView second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = R.id.tip_message;
            TextView third = ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }

            id = R.id.tip_action;
            TextView fourth = ViewBindings.findChildViewById(rootView, id);
            if (fourth == null) {
                break missingId;
            }

            return new ItemDeleteTipBinding((ConstraintLayout) rootView, second, third, fourth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
