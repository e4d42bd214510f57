package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;
import com.torreno.cleaner.common.widget.SortMenuView;

/**
 * The similar / duplicate photos screen (layout similar).
 */
public final class SimilarBinding implements ViewBinding {

    public final FrameLayout root;

    public final LinearLayout header;
    public final View headerBlur;
    public final ImageView back;
    public final TextView title;
    public final ImageView sort;
    public final ImageView help;
    public final FrameLayout bin;
    public final TextView badge;
    public final LinearLayout similarityFilter;
    public final TextView similarityLow;
    public final TextView similarityMedium;
    public final TextView similarityHigh;
    public final TextView summary;
    public final RecyclerView recyclerview;
    public final TextView autoSelect;
    public final LinearLayout delete;
    public final TextView deleteText;
    public final View autoSelectPanel;
    public final View autoSelectMenuScrim;
    public final LinearLayout autoSelectMenu;
    public final TextView autoSelect10;
    public final TextView autoSelect50;
    public final TextView autoSelect100;
    public final TextView autoSelect200;
    public final ImageView autoSelectClose;
    public final SortMenuView sortMenu;

    public SimilarBinding(
            FrameLayout root,
            LinearLayout header,
            View headerBlur,
            ImageView back,
            TextView title,
            ImageView sort,
            ImageView help,
            FrameLayout bin,
            TextView badge,
            LinearLayout similarityFilter,
            TextView similarityLow,
            TextView similarityMedium,
            TextView similarityHigh,
            TextView summary,
            RecyclerView recyclerview,
            TextView autoSelect,
            LinearLayout delete,
            TextView deleteText,
            View autoSelectPanel,
            View autoSelectMenuScrim,
            LinearLayout autoSelectMenu,
            TextView autoSelect10,
            TextView autoSelect50,
            TextView autoSelect100,
            TextView autoSelect200,
            ImageView autoSelectClose,
            SortMenuView sortMenu
    ) {
        this.root = root;
        this.header = header;
        this.headerBlur = headerBlur;
        this.back = back;
        this.title = title;
        this.sort = sort;
        this.help = help;
        this.bin = bin;
        this.badge = badge;
        this.similarityFilter = similarityFilter;
        this.similarityLow = similarityLow;
        this.similarityMedium = similarityMedium;
        this.similarityHigh = similarityHigh;
        this.summary = summary;
        this.recyclerview = recyclerview;
        this.autoSelect = autoSelect;
        this.delete = delete;
        this.deleteText = deleteText;
        this.autoSelectPanel = autoSelectPanel;
        this.autoSelectMenuScrim = autoSelectMenuScrim;
        this.autoSelectMenu = autoSelectMenu;
        this.autoSelect10 = autoSelect10;
        this.autoSelect50 = autoSelect50;
        this.autoSelect100 = autoSelect100;
        this.autoSelect200 = autoSelect200;
        this.autoSelectClose = autoSelectClose;
        this.sortMenu = sortMenu;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static SimilarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SimilarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.similar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static SimilarBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.header_blur;
            View headerBlur = ViewBindings.findChildViewById(rootView, id);
            if (headerBlur == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.sort;
            ImageView sort = ViewBindings.findChildViewById(rootView, id);
            if (sort == null) {
                break missingId;
            }

            id = R.id.help;
            ImageView help = ViewBindings.findChildViewById(rootView, id);
            if (help == null) {
                break missingId;
            }

            id = R.id.bin;
            FrameLayout bin = ViewBindings.findChildViewById(rootView, id);
            if (bin == null) {
                break missingId;
            }

            id = R.id.badge;
            TextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.similarity_filter;
            LinearLayout similarityFilter = ViewBindings.findChildViewById(rootView, id);
            if (similarityFilter == null) {
                break missingId;
            }

            id = R.id.similarity_low;
            TextView similarityLow = ViewBindings.findChildViewById(rootView, id);
            if (similarityLow == null) {
                break missingId;
            }

            id = R.id.similarity_medium;
            TextView similarityMedium = ViewBindings.findChildViewById(rootView, id);
            if (similarityMedium == null) {
                break missingId;
            }

            id = R.id.similarity_high;
            TextView similarityHigh = ViewBindings.findChildViewById(rootView, id);
            if (similarityHigh == null) {
                break missingId;
            }

            id = R.id.summary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.auto_select;
            TextView autoSelect = ViewBindings.findChildViewById(rootView, id);
            if (autoSelect == null) {
                break missingId;
            }

            id = R.id.delete;
            LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.delete_text;
            TextView deleteText = ViewBindings.findChildViewById(rootView, id);
            if (deleteText == null) {
                break missingId;
            }

            id = R.id.auto_select_panel;
            View autoSelectPanel = ViewBindings.findChildViewById(rootView, id);
            if (autoSelectPanel == null) {
                break missingId;
            }

            id = R.id.auto_select_menu_scrim;
            View autoSelectMenuScrim = ViewBindings.findChildViewById(rootView, id);
            if (autoSelectMenuScrim == null) {
                break missingId;
            }

            id = R.id.auto_select_menu;
            LinearLayout autoSelectMenu = ViewBindings.findChildViewById(rootView, id);
            if (autoSelectMenu == null) {
                break missingId;
            }

            id = R.id.auto_select10;
            TextView autoSelect10 = ViewBindings.findChildViewById(rootView, id);
            if (autoSelect10 == null) {
                break missingId;
            }

            id = R.id.auto_select50;
            TextView autoSelect50 = ViewBindings.findChildViewById(rootView, id);
            if (autoSelect50 == null) {
                break missingId;
            }

            id = R.id.auto_select100;
            TextView autoSelect100 = ViewBindings.findChildViewById(rootView, id);
            if (autoSelect100 == null) {
                break missingId;
            }

            id = R.id.auto_select200;
            TextView autoSelect200 = ViewBindings.findChildViewById(rootView, id);
            if (autoSelect200 == null) {
                break missingId;
            }

            id = R.id.auto_select_close;
            ImageView autoSelectClose = ViewBindings.findChildViewById(rootView, id);
            if (autoSelectClose == null) {
                break missingId;
            }

            id = R.id.sort_menu;
            SortMenuView sortMenu = ViewBindings.findChildViewById(rootView, id);
            if (sortMenu == null) {
                break missingId;
            }

            return new SimilarBinding((FrameLayout) rootView, header, headerBlur, back, title, sort, help, bin, badge, similarityFilter, similarityLow, similarityMedium, similarityHigh, summary, recyclerview, autoSelect, delete, deleteText, autoSelectPanel, autoSelectMenuScrim, autoSelectMenu, autoSelect10, autoSelect50, autoSelect100, autoSelect200, autoSelectClose, sortMenu);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
