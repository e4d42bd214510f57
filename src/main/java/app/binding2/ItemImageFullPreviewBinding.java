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
import com.torreno.cleaner.main.ShuffleBottomBarView;

public final class ItemImageFullPreviewBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView actionButton;
    public final ShuffleBottomBarView bottomBarView;
    public final TextView favoriteLabel;
    public final ImageView imageView;
    public final TextView indexText;
    public final TextView timeText;
    public final TextView addressText;
    public final LinearLayout menuLayout;
    public final TextView moreButton;
    public final LinearLayout simpleLayout;
    public final TextView totalText;

    public ItemImageFullPreviewBinding(
            FrameLayout root,
            TextView actionButton,
            ShuffleBottomBarView bottomBarView,
            TextView favoriteLabel,
            ImageView imageView,
            TextView indexText,
            TextView timeText,
            TextView addressText,
            LinearLayout menuLayout,
            TextView moreButton,
            LinearLayout simpleLayout,
            TextView totalText
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.bottomBarView = bottomBarView;
        this.favoriteLabel = favoriteLabel;
        this.imageView = imageView;
        this.indexText = indexText;
        this.timeText = timeText;
        this.addressText = addressText;
        this.menuLayout = menuLayout;
        this.moreButton = moreButton;
        this.simpleLayout = simpleLayout;
        this.totalText = totalText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemImageFullPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemImageFullPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_image_full_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ItemImageFullPreviewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.simpleLayout;
            LinearLayout simpleLayout = ViewBindings.findChildViewById(rootView, id);
            if (simpleLayout == null) {
                break missingId;
            }

            id = R.id.timeText;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.addressText;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = R.id.indexText;
            TextView indexText = ViewBindings.findChildViewById(rootView, id);
            if (indexText == null) {
                break missingId;
            }

            id = R.id.totalText;
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            id = R.id.menuLayout;
            LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuLayout == null) {
                break missingId;
            }

            id = R.id.favoriteLabel;
            TextView favoriteLabel = ViewBindings.findChildViewById(rootView, id);
            if (favoriteLabel == null) {
                break missingId;
            }

            id = R.id.moreButton;
            TextView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.actionButton;
            TextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.bottomBarView;
            ShuffleBottomBarView bottomBarView = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarView == null) {
                break missingId;
            }

            return new ItemImageFullPreviewBinding((FrameLayout) rootView, actionButton, bottomBarView, favoriteLabel, imageView, indexText, timeText, addressText, menuLayout, moreButton, simpleLayout, totalText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
