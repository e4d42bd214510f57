/*
 * Backs a data-binding layout with one RecyclerView, which is stored by the RecyclerDataBinding
 * parent. With no variables or observed fields, its only state is a dirty flag that invalidateAll
 * sets, hasPendingBindings reports and executeBindings clears.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.torreno.cleaner.R;

public final class RecyclerDataBindingImpl extends RecyclerDataBinding {



    // views
    public static final SparseIntArray sViewsWithIds;

    static {
        // A single entry: R.id.recycler_view gets index 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public long dirtyFlags = 0L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 1 rather than OR-ing in bits is enough because this class uses a single
            // flag; requestRebind then asks the data-binding framework for a rebind.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    // constructor
    public RecyclerDataBindingImpl(
              DataBindingComponent bindingComponent,
              View root,
              RecyclerView recyclerView
    ) {
        super(bindingComponent, root, recyclerView);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    // execute

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
