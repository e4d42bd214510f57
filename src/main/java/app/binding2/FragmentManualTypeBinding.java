package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.RoundLinearLayout;
import com.torreno.cleaner.R;

public final class FragmentManualTypeBinding implements ViewBinding {

    public final LinearLayout root;

    public final TextView headerView;
    public final LinearLayout screenshotLayout;
    public final View divider;
    public final TextView statusView;
    public final LinearLayout footerView;

    public FragmentManualTypeBinding(
            LinearLayout root,
            TextView headerView,
            LinearLayout screenshotLayout,
            View divider,
            TextView statusView,
            LinearLayout footerView
    ) {
        this.root = root;
        this.headerView = headerView;
        this.screenshotLayout = screenshotLayout;
        this.divider = divider;
        this.statusView = statusView;
        this.footerView = footerView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentManualTypeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentManualTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_manual_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static FragmentManualTypeBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.screenshot_num;
            TextView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.screenshot_layout;
            LinearLayout screenshotLayout = ViewBindings.findChildViewById(rootView, id);
            if (screenshotLayout == null) {
                break missingId;
            }

            id = R.id.type_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.type_card;
            RoundLinearLayout check3 = ViewBindings.findChildViewById(rootView, id);
            if (check3 == null) {
                break missingId;
            }

            id = R.id.video_num;
            TextView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.video_item;
            LinearLayout footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            return new FragmentManualTypeBinding((LinearLayout) rootView, headerView, screenshotLayout, divider, statusView, footerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
