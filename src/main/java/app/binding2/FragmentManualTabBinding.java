package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.factory.framework.ui.BugFixViewPager;
import com.factory.framework.ui.RoundFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.torreno.cleaner.R;

public final class FragmentManualTabBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final TextView headerView;
    public final TextView detailView;
    public final ProgressBar statusView;
    public final TextView footerView;

    public FragmentManualTabBinding(
            ConstraintLayout root,
            TextView headerView,
            TextView detailView,
            ProgressBar statusView,
            TextView footerView
    ) {
        this.root = root;
        this.headerView = headerView;
        this.detailView = detailView;
        this.statusView = statusView;
        this.footerView = footerView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentManualTabBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentManualTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_manual_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static FragmentManualTabBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.delete_entry;
            TextView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.photo_count;
            TextView detailView = ViewBindings.findChildViewById(rootView, id);
            if (detailView == null) {
                break missingId;
            }

            id = R.id.tab_frame;
            RoundFrameLayout check2 = ViewBindings.findChildViewById(rootView, id);
            if (check2 == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout check5 = ViewBindings.findChildViewById(rootView, id);
            if (check5 == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout check6 = ViewBindings.findChildViewById(rootView, id);
            if (check6 == null) {
                break missingId;
            }

            id = R.id.view_pager;
            BugFixViewPager check7 = ViewBindings.findChildViewById(rootView, id);
            if (check7 == null) {
                break missingId;
            }

            return new FragmentManualTabBinding((ConstraintLayout) rootView, headerView, detailView, statusView, footerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
