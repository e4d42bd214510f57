package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * The sort menu rows (layout l_sort_menu, a merge into SortMenuView).
 */
public final class LSortMenuBinding implements ViewBinding {

    public final View root;

    public final LinearLayout b0ItemModifyDate;
    public final TextView text1;
    public final ImageView select1;
    public final LinearLayout b0ItemDate;
    public final TextView text2;
    public final ImageView select2;
    public final LinearLayout b0ItemSize;
    public final TextView text3;
    public final ImageView select3;
    public final LinearLayout b0ItemName;
    public final TextView text4;
    public final ImageView select4;

    public LSortMenuBinding(
            View root,
            LinearLayout b0ItemModifyDate,
            TextView text1,
            ImageView select1,
            LinearLayout b0ItemDate,
            TextView text2,
            ImageView select2,
            LinearLayout b0ItemSize,
            TextView text3,
            ImageView select3,
            LinearLayout b0ItemName,
            TextView text4,
            ImageView select4
    ) {
        this.root = root;
        this.b0ItemModifyDate = b0ItemModifyDate;
        this.text1 = text1;
        this.select1 = select1;
        this.b0ItemDate = b0ItemDate;
        this.text2 = text2;
        this.select2 = select2;
        this.b0ItemSize = b0ItemSize;
        this.text3 = text3;
        this.select3 = select3;
        this.b0ItemName = b0ItemName;
        this.text4 = text4;
        this.select4 = select4;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The layout is a merge: its views are added to parent, which becomes the root.
     */
    public static LSortMenuBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.l_sort_menu, parent);
        return bind(parent);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static LSortMenuBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.b0_item_modify_date;
            LinearLayout b0ItemModifyDate = ViewBindings.findChildViewById(rootView, id);
            if (b0ItemModifyDate == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.select1;
            ImageView select1 = ViewBindings.findChildViewById(rootView, id);
            if (select1 == null) {
                break missingId;
            }

            id = R.id.b0_item_date;
            LinearLayout b0ItemDate = ViewBindings.findChildViewById(rootView, id);
            if (b0ItemDate == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.select2;
            ImageView select2 = ViewBindings.findChildViewById(rootView, id);
            if (select2 == null) {
                break missingId;
            }

            id = R.id.b0_item_size;
            LinearLayout b0ItemSize = ViewBindings.findChildViewById(rootView, id);
            if (b0ItemSize == null) {
                break missingId;
            }

            id = R.id.text3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.select3;
            ImageView select3 = ViewBindings.findChildViewById(rootView, id);
            if (select3 == null) {
                break missingId;
            }

            id = R.id.b0_item_name;
            LinearLayout b0ItemName = ViewBindings.findChildViewById(rootView, id);
            if (b0ItemName == null) {
                break missingId;
            }

            id = R.id.text4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            id = R.id.select4;
            ImageView select4 = ViewBindings.findChildViewById(rootView, id);
            if (select4 == null) {
                break missingId;
            }

            return new LSortMenuBinding(rootView, b0ItemModifyDate, text1, select1, b0ItemDate, text2, select2, b0ItemSize, text3, select3, b0ItemName, text4, select4);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
