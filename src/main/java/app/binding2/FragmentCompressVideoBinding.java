package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.torreno.cleaner.R;
import com.torreno.cleaner.common.widget.SortMenuView;

public final class FragmentCompressVideoBinding implements ViewBinding {

    public final ConstraintLayout root;

    public final RecyclerView second;
    public final TextView third;
    public final SortMenuView fourth;
    public final ImageView fifth;
    public final TextView sixth;

    public FragmentCompressVideoBinding(
            ConstraintLayout root,
            RecyclerView second,
            TextView third,
            SortMenuView fourth,
            ImageView fifth,
            TextView sixth
    ) {
        this.root = root;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static FragmentCompressVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentCompressVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_compress_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static FragmentCompressVideoBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.title_bar;
            LinearLayout check0 = ViewBindings.findChildViewById(rootView, id);
            if (check0 == null) {
                break missingId;
            }

            id = R.id.summary_text;
            TextView sixth = ViewBindings.findChildViewById(rootView, id);
            if (sixth == null) {
                break missingId;
            }

            id = R.id.saved_size;
            TextView third = ViewBindings.findChildViewById(rootView, id);
            if (third == null) {
                break missingId;
            }

            id = R.id.filter_bar;
            FlexboxLayout check3 = ViewBindings.findChildViewById(rootView, id);
            if (check3 == null) {
                break missingId;
            }

            id = R.id.sort_icon;
            ImageView fifth = ViewBindings.findChildViewById(rootView, id);
            if (fifth == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView second = ViewBindings.findChildViewById(rootView, id);
            if (second == null) {
                break missingId;
            }

            id = R.id.sort_menu;
            SortMenuView fourth = ViewBindings.findChildViewById(rootView, id);
            if (fourth == null) {
                break missingId;
            }

            return new FragmentCompressVideoBinding((ConstraintLayout) rootView, second, third, fourth, fifth, sixth);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
