package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FrameRecyclerBinding implements ViewBinding {



    /**
     * The variant is recorded but has no effect on getRoot.
     */
    public final int variant;
    public final FrameLayout root;

    // variables
    public final RecyclerView recyclerView;

    /**
     * Stores the views exactly as given, with no null checks.
     */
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
            // Any int, including an unlisted one, reaches a branch.
            case 0:
                return root;
            default:
                return root;
        }
    }


}
