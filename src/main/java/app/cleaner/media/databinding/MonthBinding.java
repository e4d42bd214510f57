package app.cleaner.media.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.RoundAspectRatioImageView;
import com.torreno.cleaner.R;
import com.torreno.cleaner.common.widget.MonthProgressView;

/**
 * One month cell of the by-time grid (layout photo_grid): the photo count, the month with its
 * progress, and the cover photo.
 */
public final class MonthBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView second;
    public final MonthProgressView third;
    public final RoundAspectRatioImageView fourth;

    public MonthBinding(FrameLayout root, TextView second, MonthProgressView third, RoundAspectRatioImageView fourth) {
        this.root = root;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static MonthBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.month_count;
            TextView second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = R.id.month_progress;
            MonthProgressView third = ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }

            id = R.id.month_cover;
            RoundAspectRatioImageView fourth = ViewBindings.findChildViewById(rootView, id);
            if (fourth == null) {
                break missingId;
            }

            return new MonthBinding((FrameLayout) rootView, second, third, fourth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
