package app.response;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * One similar-photos group card (layout activity): count, select-all icon, two actions and the
 * grid of the group's photos.
 */
public final class ActivityBinding implements ViewBinding {

    public final LinearLayout root;

    public final TextView countTv;
    public final ImageView selectAllIv;
    public final TextView primaryActionTv;
    public final TextView secondaryActionTv;
    public final RecyclerView fifth;

    public ActivityBinding(
            LinearLayout root,
            TextView countTv,
            ImageView selectAllIv,
            TextView primaryActionTv,
            TextView secondaryActionTv,
            RecyclerView fifth
    ) {
        this.root = root;
        this.countTv = countTv;
        this.selectAllIv = selectAllIv;
        this.primaryActionTv = primaryActionTv;
        this.secondaryActionTv = secondaryActionTv;
        this.fifth = fifth;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ActivityBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.countName;
            TextView countTv = ViewBindings.findChildViewById(rootView, id);
            if (countTv == null) {
                break missingId;
            }

            id = R.id.album_icon;
            ImageView selectAllIv = ViewBindings.findChildViewById(rootView, id);
            if (selectAllIv == null) {
                break missingId;
            }

            id = R.id.album_layout;
            LinearLayout check2 = ViewBindings.findChildViewById(rootView, id);
            if (check2 == null) {
                break missingId;
            }

            id = R.id.menu_item;
            TextView primaryActionTv = ViewBindings.findChildViewById(rootView, id);
            if (primaryActionTv == null) {
                break missingId;
            }

            id = R.id.pathName;
            TextView secondaryActionTv = ViewBindings.findChildViewById(rootView, id);
            if (secondaryActionTv == null) {
                break missingId;
            }

            id = R.id.album_label;
            TextView check5 = ViewBindings.findChildViewById(rootView, id);
            if (check5 == null) {
                break missingId;
            }

            id = R.id.my_recycler_view;
            RecyclerView fifth = ViewBindings.findChildViewById(rootView, id);
            if (fifth == null) {
                break missingId;
            }

            return new ActivityBinding((LinearLayout) rootView, countTv, selectAllIv, primaryActionTv, secondaryActionTv, fifth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
