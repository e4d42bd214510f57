package app.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.factory.framework.ui.FixAspectRatioImageView;
import com.factory.framework.ui.RoundTextView;

public final class CardStyle implements ViewBinding {



    /**
     * The variant is recorded, but getRoot returns root for every value.
     */
    public final int variant;
    public final LinearLayout root;

    // variables
    public final RoundTextView button;
    public final TextView label;
    public final FixAspectRatioImageView imageOne;
    public final FixAspectRatioImageView imageTwo;
    public final FixAspectRatioImageView imageThree;

    /**
     * Arguments are matched by position. button comes after the three images, not where the fields
     * declare it.
     */
    public CardStyle(
              LinearLayout root,
              TextView label,
              FixAspectRatioImageView imageOne,
              FixAspectRatioImageView imageTwo,
              FixAspectRatioImageView imageThree,
              RoundTextView button,
              TextView input,
              int variant
    ) {
        this.variant = variant;
        this.root = root;
        this.label = label;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.button = button;
    }


    // view
    @Override
    public View getRoot() {
        // every variant shares the same root
        switch (variant) {
            // An unlisted variant also falls through to the same root.
            case 0:
                return root;
            default:
                return root;
        }
    }


}
