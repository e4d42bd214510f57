package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

public final class ActivitySimilarKeptBinding implements ViewBinding {

    public final FrameLayout root;

    public final FrameLayout backButton;
    public final TextView confirmButton;
    public final FrameLayout noticeContainer;
    public final RecyclerView recyclerView;
    public final LinearLayout restoreNotice;
    public final TextView summaryText;
    public final TextView titleText;

    public ActivitySimilarKeptBinding(
            FrameLayout root,
            FrameLayout backButton,
            TextView confirmButton,
            FrameLayout noticeContainer,
            RecyclerView recyclerView,
            LinearLayout restoreNotice,
            TextView summaryText,
            TextView titleText
    ) {
        this.root = root;
        this.backButton = backButton;
        this.confirmButton = confirmButton;
        this.noticeContainer = noticeContainer;
        this.recyclerView = recyclerView;
        this.restoreNotice = restoreNotice;
        this.summaryText = summaryText;
        this.titleText = titleText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivitySimilarKeptBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySimilarKeptBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_similar_kept, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ActivitySimilarKeptBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.back_button;
            FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.confirm;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.summary;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.notice_container;
            FrameLayout noticeContainer = ViewBindings.findChildViewById(rootView, id);
            if (noticeContainer == null) {
                break missingId;
            }

            id = R.id.restore_notice;
            LinearLayout restoreNotice = ViewBindings.findChildViewById(rootView, id);
            if (restoreNotice == null) {
                break missingId;
            }

            id = R.id.restore_icon;
            ImageView check7 = ViewBindings.findChildViewById(rootView, id);
            if (check7 == null) {
                break missingId;
            }

            id = R.id.restore_text;
            TextView check8 = ViewBindings.findChildViewById(rootView, id);
            if (check8 == null) {
                break missingId;
            }

            return new ActivitySimilarKeptBinding((FrameLayout) rootView, backButton, confirmButton, noticeContainer, recyclerView, restoreNotice, summaryText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
