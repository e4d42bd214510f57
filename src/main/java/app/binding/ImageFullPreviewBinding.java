package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.RoundFrameLayout;
import com.torreno.cleaner.R;

/**
 * The full preview grid of a group (layout image_full_preview).
 */
public final class ImageFullPreviewBinding implements ViewBinding {

    public final LinearLayout root;

    public final ImageView shareButton;
    public final LinearLayout toolLayout;
    public final LinearLayout deleteButton;
    public final RoundFrameLayout selectCircle;
    public final TextView selectedCountText;
    public final TextView sizeText;
    public final RoundFrameLayout selectAllFrame;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final TextView cancelButton;
    public final TextView pageCountText;

    public ImageFullPreviewBinding(
            LinearLayout root,
            ImageView shareButton,
            LinearLayout toolLayout,
            LinearLayout deleteButton,
            RoundFrameLayout selectCircle,
            TextView selectedCountText,
            TextView sizeText,
            RoundFrameLayout selectAllFrame,
            TextView titleText,
            RecyclerView recyclerView,
            TextView cancelButton,
            TextView pageCountText
    ) {
        this.root = root;
        this.shareButton = shareButton;
        this.toolLayout = toolLayout;
        this.deleteButton = deleteButton;
        this.selectCircle = selectCircle;
        this.selectedCountText = selectedCountText;
        this.sizeText = sizeText;
        this.selectAllFrame = selectAllFrame;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.cancelButton = cancelButton;
        this.pageCountText = pageCountText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ImageFullPreviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ImageFullPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_full_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ImageFullPreviewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.top_layout;
            LinearLayout check0 = ViewBindings.findChildViewById(rootView, id);
            if (check0 == null) {
                break missingId;
            }

            id = R.id.select;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.preview_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.summary_text;
            TextView pageCountText = ViewBindings.findChildViewById(rootView, id);
            if (pageCountText == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tool_layout;
            LinearLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolLayout == null) {
                break missingId;
            }

            id = R.id.select_all_frame;
            RoundFrameLayout selectAllFrame = ViewBindings.findChildViewById(rootView, id);
            if (selectAllFrame == null) {
                break missingId;
            }

            id = R.id.select_circle;
            RoundFrameLayout selectCircle = ViewBindings.findChildViewById(rootView, id);
            if (selectCircle == null) {
                break missingId;
            }

            id = R.id.selected_count;
            TextView selectedCountText = ViewBindings.findChildViewById(rootView, id);
            if (selectedCountText == null) {
                break missingId;
            }

            id = R.id.selected_size;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }

            id = R.id.back_button;
            ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            id = R.id.delete_entry;
            LinearLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            return new ImageFullPreviewBinding((LinearLayout) rootView, shareButton, toolLayout, deleteButton, selectCircle, selectedCountText, sizeText, selectAllFrame, titleText, recyclerView, cancelButton, pageCountText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
