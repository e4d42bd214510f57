/*
 * Wraps a frame layout and the RecyclerView found inside it as a ViewBinding; bind builds one from
 * an inflated view, and getRoot hands back the frame whatever the variant.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

public final class FrameRecyclerBinding implements ViewBinding {



    public final int variant;
    public final FrameLayout root;

    // variables
    public final RecyclerView recyclerView;

    public FrameRecyclerBinding(
              FrameLayout root,
              RecyclerView recyclerView,
              int variant
    ) {
        this.variant = variant;
        this.root = root;
        this.recyclerView = recyclerView;
    }


    // view
    @Override
    public View getRoot() {
        // every variant shares the same root
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

    /**
     * Binds a layout holding the recycler view (frame_recycler_fragment, fragment_manual_fold) as
     * variant 0.
     */
    public static FrameRecyclerBinding bind(View rootView) {
        // The lookup searches rootView's children for R.id.recyclerview; when it is absent, the
        // exception message names the id by its full resource name, in the form
        // package:id/recyclerview.
        int id = R.id.recyclerview;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast is reached only after the lookup succeeds, and it throws ClassCastException if
        // rootView is not a FrameLayout.
        return new FrameRecyclerBinding((FrameLayout) rootView, recyclerView, 0);
    }

}
