package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.FixAspectRatioConstraintLayout;
import com.torreno.cleaner.R;

public final class ItemYearCardBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView totalPhotoCount;
    public final TextView totalVideoCount;
    public final View divider;
    public final TextView photoCount;
    public final TextView levelText;
    public final TextView videoCount;

    public ItemYearCardBinding(
            FrameLayout root,
            TextView totalPhotoCount,
            TextView totalVideoCount,
            View divider,
            TextView photoCount,
            TextView levelText,
            TextView videoCount
    ) {
        this.root = root;
        this.totalPhotoCount = totalPhotoCount;
        this.totalVideoCount = totalVideoCount;
        this.divider = divider;
        this.photoCount = photoCount;
        this.levelText = levelText;
        this.videoCount = videoCount;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemYearCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemYearCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_year_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ItemYearCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.card_content_view;
            FixAspectRatioConstraintLayout check0 = ViewBindings.findChildViewById(rootView, id);
            if (check0 == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView check1 = ViewBindings.findChildViewById(rootView, id);
            if (check1 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView levelText = ViewBindings.findChildViewById(rootView, id);
            if (levelText == null) {
                break missingId;
            }

            id = R.id.level_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.photo_count;
            TextView photoCount = ViewBindings.findChildViewById(rootView, id);
            if (photoCount == null) {
                break missingId;
            }

            id = R.id.video_count;
            TextView videoCount = ViewBindings.findChildViewById(rootView, id);
            if (videoCount == null) {
                break missingId;
            }

            id = R.id.total_photo_count;
            TextView totalPhotoCount = ViewBindings.findChildViewById(rootView, id);
            if (totalPhotoCount == null) {
                break missingId;
            }

            id = R.id.total_video_count;
            TextView totalVideoCount = ViewBindings.findChildViewById(rootView, id);
            if (totalVideoCount == null) {
                break missingId;
            }

            id = R.id.total_label;
            TextView check8 = ViewBindings.findChildViewById(rootView, id);
            if (check8 == null) {
                break missingId;
            }

            id = R.id.guideline_top;
            Guideline check9 = ViewBindings.findChildViewById(rootView, id);
            if (check9 == null) {
                break missingId;
            }

            id = R.id.guideline_bottom;
            Guideline check10 = ViewBindings.findChildViewById(rootView, id);
            if (check10 == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline check11 = ViewBindings.findChildViewById(rootView, id);
            if (check11 == null) {
                break missingId;
            }

            id = R.id.guideline_end;
            Guideline check12 = ViewBindings.findChildViewById(rootView, id);
            if (check12 == null) {
                break missingId;
            }

            return new ItemYearCardBinding((FrameLayout) rootView, totalPhotoCount, totalVideoCount, divider, photoCount, levelText, videoCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
