package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

public final class ActivityIapBinding implements ViewBinding {

    public final FrameLayout root;

    public final ImageView closeButton;
    public final TextView descriptionText;
    public final LinearLayout itemContainer;
    public final TextView payButton;

    public ActivityIapBinding(
            FrameLayout root,
            ImageView closeButton,
            TextView descriptionText,
            LinearLayout itemContainer,
            TextView payButton
    ) {
        this.root = root;
        this.closeButton = closeButton;
        this.descriptionText = descriptionText;
        this.itemContainer = itemContainer;
        this.payButton = payButton;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityIapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityIapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_iap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ActivityIapBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.item_container;
            LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.pay_button;
            TextView payButton = ViewBindings.findChildViewById(rootView, id);
            if (payButton == null) {
                break missingId;
            }

            return new ActivityIapBinding((FrameLayout) rootView, closeButton, descriptionText, itemContainer, payButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
