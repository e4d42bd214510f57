/*
 * Pairs a frame layout with its image and text label as a ViewBinding, returning the frame from
 * getRoot.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ThumbnailItemBinding implements ViewBinding {



    /**
     * Kept as given; no value changes what getRoot returns, which is root for variant 0 and for
     * every other value alike.
     */
    public final int variant;
    public final FrameLayout root;

    // variables
    public final ImageView image;
    public final TextView label;

    public ThumbnailItemBinding(
              FrameLayout root,
              ImageView image,
              TextView label,
              int variant
    ) {
        this.variant = variant;
        this.root = root;
        this.image = image;
        this.label = label;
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


}
