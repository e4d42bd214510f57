package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

public final class ItemAlbumFolderBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView secondary;
    public final TextView bubbleCount;

    public ItemAlbumFolderBinding(
            FrameLayout root,
            TextView secondary,
            TextView bubbleCount
    ) {
        this.root = root;
        this.secondary = secondary;
        this.bubbleCount = bubbleCount;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemAlbumFolderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAlbumFolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_album_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ItemAlbumFolderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.titleText;
            TextView secondary = ViewBindings.findChildViewById(rootView, id);
            if (secondary == null) {
                break missingId;
            }

            id = R.id.bubbleCount;
            TextView bubbleCount = ViewBindings.findChildViewById(rootView, id);
            if (bubbleCount == null) {
                break missingId;
            }

            return new ItemAlbumFolderBinding((FrameLayout) rootView, secondary, bubbleCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
