package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The album picker sheet (layout fragment_shuffle_album): header buttons, the current path row and
 * the folder list.
 */
abstract public class ListPanelDataBinding extends ViewDataBinding {

    // variables
    public final FrameLayout back;
    public final FrameLayout close;
    public final TextView confirm;
    public final TextView currentAlbumText;
    public final LinearLayout pathRow;
    public final TextView pathText;
    public final TextView pendingTargetText;
    public final RecyclerView recyclerView;
    public final TextView title;

    public ListPanelDataBinding(
              DataBindingComponent bindingComponent,
              View root,
              FrameLayout back,
              FrameLayout close,
              TextView confirm,
              TextView currentAlbumText,
              LinearLayout pathRow,
              TextView pathText,
              TextView pendingTargetText,
              RecyclerView recyclerView,
              TextView title
    ) {
        // Passes zero as the count of observed local fields, so no observable can ever trigger a
        // rebind.
        super((Object) bindingComponent, root, 0);
        this.back = back;
        this.close = close;
        this.confirm = confirm;
        this.currentAlbumText = currentAlbumText;
        this.pathRow = pathRow;
        this.pathText = pathText;
        this.pendingTargetText = pendingTargetText;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    /** Maps the views of an inflated layout to their slots, for the app's binder mapper. */
    public static Object[] mapViews(DataBindingComponent component, View root, int count, SparseIntArray viewsWithIds) {
        return mapBindings(component, root, count, null, viewsWithIds);
    }

    /** Tags root with this binding, for the app's binder mapper. */
    public void attachRoot(View root) {
        setRootTag(root);
    }

}
