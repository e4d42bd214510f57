package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

abstract public class RecyclerDataBinding extends ViewDataBinding {



    // variables
    public final RecyclerView recyclerView;

    public RecyclerDataBinding(
              DataBindingComponent bindingComponent,
              View root,
              RecyclerView recyclerView
    ) {
        // Passes zero as the count of observed local fields, so no observable can ever trigger a
        // rebind.
        super((Object) bindingComponent, root, 0);
        this.recyclerView = recyclerView;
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
