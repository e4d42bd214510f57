package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

public final class ItemSimilarImageBinding implements ViewBinding {

    public final FrameLayout root;

    public final ImageView photoIv;
    public final View coverIV;
    public final ImageView select;
    public final ImageView selectIndexIv;
    public final TextView duration;
    public final ImageView flagIv;

    public ItemSimilarImageBinding(
            FrameLayout root,
            ImageView photoIv,
            View coverIV,
            ImageView select,
            ImageView selectIndexIv,
            TextView duration,
            ImageView flagIv
    ) {
        this.root = root;
        this.photoIv = photoIv;
        this.coverIV = coverIV;
        this.select = select;
        this.selectIndexIv = selectIndexIv;
        this.duration = duration;
        this.flagIv = flagIv;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemSimilarImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSimilarImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_similar_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ItemSimilarImageBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.photo_iv;
            ImageView photoIv = ViewBindings.findChildViewById(rootView, id);
            if (photoIv == null) {
                break missingId;
            }

            id = R.id.cover_iv;
            View coverIV = ViewBindings.findChildViewById(rootView, id);
            if (coverIV == null) {
                break missingId;
            }

            id = R.id.select;
            ImageView select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }

            id = R.id.select_index_iv;
            ImageView selectIndexIv = ViewBindings.findChildViewById(rootView, id);
            if (selectIndexIv == null) {
                break missingId;
            }

            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.flag_iv;
            ImageView flagIv = ViewBindings.findChildViewById(rootView, id);
            if (flagIv == null) {
                break missingId;
            }

            return new ItemSimilarImageBinding((FrameLayout) rootView, photoIv, coverIV, select, selectIndexIv, duration, flagIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
