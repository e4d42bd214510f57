/*
 * Backs a data-binding layout whose views are held by the EditItemDataBinding parent. It has no
 * variables and observes no fields. A single dirty flag tracks whether a rebind is pending:
 * invalidateAll sets it and asks for a rebind, hasPendingBindings reports it, and executeBindings
 * clears it without writing anything to the views.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.torreno.cleaner.R;

public final class EditItemDataBindingImpl extends EditItemDataBinding {



    // views
    public static final SparseIntArray sViewsWithIds;

    static {
        // Keys are view ids from R.id and values are the distinct indices 1 to 8; index 0 is not
        // assigned here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.country_code_text, 2);
        sViewsWithIds.put(R.id.phone_input, 3);
        sViewsWithIds.put(R.id.code_input, 4);
        sViewsWithIds.put(R.id.second, 5);
        sViewsWithIds.put(R.id.second_text, 6);
        sViewsWithIds.put(R.id.verify_btn, 7);
        sViewsWithIds.put(R.id.login_btn, 8);
    }

    /**
     * Zero means no rebind is pending; invalidateAll stores 1, the only nonzero value this class
     * writes.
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
    public EditItemDataBindingImpl(
              DataBindingComponent bindingComponent,
              View root,
              ImageView bkgd,
              EditText nameText,
              TextView borderCover,
              TextView bulletArrow,
              EditText valueText,
              TextView unitText,
              TextView borderCover1,
              TextView dropArrow
    ) {
        super(bindingComponent, root, bkgd, nameText, borderCover, bulletArrow, valueText, unitText, borderCover1, dropArrow);
    }

    /**
     * Accepts any variable id and value and keeps neither, so callers get true whatever they pass.
     */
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
