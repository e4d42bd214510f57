package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.FixAspectRatioConstraintLayout;
import com.torreno.cleaner.R;

public final class ItemYearSummaryBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView minis;
    public final TextView movieCount;
    public final TextView screenshotCount;
    public final TextView videoCount;

    public ItemYearSummaryBinding(
            FrameLayout root,
            TextView minis,
            TextView movieCount,
            TextView screenshotCount,
            TextView videoCount
    ) {
        this.root = root;
        this.minis = minis;
        this.movieCount = movieCount;
        this.screenshotCount = screenshotCount;
        this.videoCount = videoCount;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemYearSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemYearSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_year_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ItemYearSummaryBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.summary_column;
            LinearLayout check0 = ViewBindings.findChildViewById(rootView, id);
            if (check0 == null) {
                break missingId;
            }

            id = R.id.card_content_view;
            FixAspectRatioConstraintLayout check1 = ViewBindings.findChildViewById(rootView, id);
            if (check1 == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView check2 = ViewBindings.findChildViewById(rootView, id);
            if (check2 == null) {
                break missingId;
            }

            id = R.id.count_row;
            LinearLayout check3 = ViewBindings.findChildViewById(rootView, id);
            if (check3 == null) {
                break missingId;
            }

            id = R.id.guideline_top;
            Guideline check4 = ViewBindings.findChildViewById(rootView, id);
            if (check4 == null) {
                break missingId;
            }

            id = R.id.guideline_bottom;
            Guideline check5 = ViewBindings.findChildViewById(rootView, id);
            if (check5 == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline check6 = ViewBindings.findChildViewById(rootView, id);
            if (check6 == null) {
                break missingId;
            }

            id = R.id.minis;
            TextView minis = ViewBindings.findChildViewById(rootView, id);
            if (minis == null) {
                break missingId;
            }

            id = R.id.movie_count;
            TextView movieCount = ViewBindings.findChildViewById(rootView, id);
            if (movieCount == null) {
                break missingId;
            }

            id = R.id.movie_row;
            LinearLayout check9 = ViewBindings.findChildViewById(rootView, id);
            if (check9 == null) {
                break missingId;
            }

            id = R.id.screenshot_count;
            TextView screenshotCount = ViewBindings.findChildViewById(rootView, id);
            if (screenshotCount == null) {
                break missingId;
            }

            id = R.id.summary_frame;
            FrameLayout check11 = ViewBindings.findChildViewById(rootView, id);
            if (check11 == null) {
                break missingId;
            }

            id = R.id.total_label;
            TextView check12 = ViewBindings.findChildViewById(rootView, id);
            if (check12 == null) {
                break missingId;
            }

            id = R.id.video_item;
            TextView check13 = ViewBindings.findChildViewById(rootView, id);
            if (check13 == null) {
                break missingId;
            }

            id = R.id.video_count;
            TextView videoCount = ViewBindings.findChildViewById(rootView, id);
            if (videoCount == null) {
                break missingId;
            }

            return new ItemYearSummaryBinding((FrameLayout) rootView, minis, movieCount, screenshotCount, videoCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
