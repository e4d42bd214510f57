package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.torreno.cleaner.R;
import com.torreno.cleaner.common.widget.TwoImageView;

public final class LayoutSwipeableImageBinding implements ViewBinding {

    public final View root;

    public final LottieAnimationView deleteLottie;
    public final ImageView deleteIconView;
    public final ImageView likeIconView;
    public final LottieAnimationView likeLottie;
    public final TwoImageView twoImageView;

    public LayoutSwipeableImageBinding(
            View root,
            LottieAnimationView deleteLottie,
            ImageView deleteIconView,
            ImageView likeIconView,
            LottieAnimationView likeLottie,
            TwoImageView twoImageView
    ) {
        this.root = root;
        this.deleteLottie = deleteLottie;
        this.deleteIconView = deleteIconView;
        this.likeIconView = likeIconView;
        this.likeLottie = likeLottie;
        this.twoImageView = twoImageView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The layout is a merge: its views are added to parent, which becomes the root.
     */
    public static LayoutSwipeableImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.layout_swipeable_image, parent);
        return bind(parent);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static LayoutSwipeableImageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.two_image_view;
            TwoImageView twoImageView = ViewBindings.findChildViewById(rootView, id);
            if (twoImageView == null) {
                break missingId;
            }

            id = R.id.delete_icon;
            ImageView deleteIconView = ViewBindings.findChildViewById(rootView, id);
            if (deleteIconView == null) {
                break missingId;
            }

            id = R.id.delete_lottie;
            LottieAnimationView deleteLottie = ViewBindings.findChildViewById(rootView, id);
            if (deleteLottie == null) {
                break missingId;
            }

            id = R.id.like_icon;
            ImageView likeIconView = ViewBindings.findChildViewById(rootView, id);
            if (likeIconView == null) {
                break missingId;
            }

            id = R.id.like_lottie;
            LottieAnimationView likeLottie = ViewBindings.findChildViewById(rootView, id);
            if (likeLottie == null) {
                break missingId;
            }

            return new LayoutSwipeableImageBinding(rootView, deleteLottie, deleteIconView, likeIconView, likeLottie, twoImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
