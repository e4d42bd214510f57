/*
 * Backs a data-binding layout whose ten views, among them a RecyclerView, are handed to the
 * ListPanelDataBinding parent. It binds no variables and observes no fields. One dirty flag
 * records a pending rebind: invalidateAll raises it and requests a rebind, hasPendingBindings
 * reads it, and executeBindings lowers it without touching any view.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import com.torreno.cleaner.R;

public final class ListPanelDataBindingImpl extends ListPanelDataBinding {



    // views
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps ten view ids to the distinct indices 1 to 10, leaving index 0 unassigned.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.album_confirm, 2);
        sViewsWithIds.put(R.id.album_back, 3);
        sViewsWithIds.put(R.id.album_close, 4);
        sViewsWithIds.put(R.id.current_album_text, 5);
        sViewsWithIds.put(R.id.pending_target_text, 6);
        sViewsWithIds.put(R.id.path_row, 7);
        sViewsWithIds.put(R.id.path_label, 8);
        sViewsWithIds.put(R.id.path_text, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
    }

    /**
     * Every read and write of this flag in this class locks this binding, so a flag raised by
     * invalidateAll on one thread is seen by hasPendingBindings on another.
     */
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

    /**
     * Returning false means no observed field change marks this binding dirty.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    // constructor
    public ListPanelDataBindingImpl(
              DataBindingComponent bindingComponent,
              View root,
              FrameLayout leftImg,
              FrameLayout rightImg,
              TextView leftTxt,
              TextView rightTxt,
              LinearLayout type,
              TextView delete,
              TextView sort,
              RecyclerView recyclerView,
              TextView select
    ) {
        super(bindingComponent, root, leftImg, rightImg, leftTxt, rightTxt, type, delete, sort, recyclerView, select);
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
