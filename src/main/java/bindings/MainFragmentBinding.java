package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;
import com.torreno.cleaner.common.ScreenHomeView;
import com.torreno.cleaner.common.ShuffleHomeView;
import com.torreno.cleaner.common.SimilarHomeView;
import com.torreno.cleaner.common.VideoHomeView;
import com.torreno.cleaner.common.widget.YearReviewFloatingView;
import com.torreno.cleaner.main.CleanSummaryView;

/**
 * The home tab (layout main_fragment): summary and the category cards.
 */
public final class MainFragmentBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView titleText;
    public final TextView permissionTip;
    public final CleanSummaryView summaryView;
    public final SimilarHomeView similarView;
    public final SimilarHomeView duplicateView;
    public final ShuffleHomeView shuffleView;
    public final VideoHomeView largeVideoView;
    public final VideoHomeView smallVideoView;
    public final ScreenHomeView screenView;
    public final YearReviewFloatingView yearReview;

    public MainFragmentBinding(
            FrameLayout root,
            TextView titleText,
            TextView permissionTip,
            CleanSummaryView summaryView,
            SimilarHomeView similarView,
            SimilarHomeView duplicateView,
            ShuffleHomeView shuffleView,
            VideoHomeView largeVideoView,
            VideoHomeView smallVideoView,
            ScreenHomeView screenView,
            YearReviewFloatingView yearReview
    ) {
        this.root = root;
        this.titleText = titleText;
        this.permissionTip = permissionTip;
        this.summaryView = summaryView;
        this.similarView = similarView;
        this.duplicateView = duplicateView;
        this.shuffleView = shuffleView;
        this.largeVideoView = largeVideoView;
        this.smallVideoView = smallVideoView;
        this.screenView = screenView;
        this.yearReview = yearReview;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static MainFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static MainFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.permission_tip;
            TextView permissionTip = ViewBindings.findChildViewById(rootView, id);
            if (permissionTip == null) {
                break missingId;
            }

            id = R.id.summary_view;
            CleanSummaryView summaryView = ViewBindings.findChildViewById(rootView, id);
            if (summaryView == null) {
                break missingId;
            }

            id = R.id.similar_view;
            SimilarHomeView similarView = ViewBindings.findChildViewById(rootView, id);
            if (similarView == null) {
                break missingId;
            }

            id = R.id.duplicate_view;
            SimilarHomeView duplicateView = ViewBindings.findChildViewById(rootView, id);
            if (duplicateView == null) {
                break missingId;
            }

            id = R.id.shuffle_view;
            ShuffleHomeView shuffleView = ViewBindings.findChildViewById(rootView, id);
            if (shuffleView == null) {
                break missingId;
            }

            id = R.id.large_video_view;
            VideoHomeView largeVideoView = ViewBindings.findChildViewById(rootView, id);
            if (largeVideoView == null) {
                break missingId;
            }

            id = R.id.small_video_view;
            VideoHomeView smallVideoView = ViewBindings.findChildViewById(rootView, id);
            if (smallVideoView == null) {
                break missingId;
            }

            id = R.id.screen_view;
            ScreenHomeView screenView = ViewBindings.findChildViewById(rootView, id);
            if (screenView == null) {
                break missingId;
            }

            id = R.id.year_review;
            YearReviewFloatingView yearReview = ViewBindings.findChildViewById(rootView, id);
            if (yearReview == null) {
                break missingId;
            }

            return new MainFragmentBinding((FrameLayout) rootView, titleText, permissionTip, summaryView, similarView, duplicateView, shuffleView, largeVideoView, smallVideoView, screenView, yearReview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
