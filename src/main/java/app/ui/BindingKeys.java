/*
 * Maps binding id 0 to the name "_all" in a one-entry SparseArray filled at class load.
 */
package app.ui;

import android.util.SparseArray;

public abstract class BindingKeys {
    public static final SparseArray bindingNames;

    static {
        SparseArray names = new SparseArray(1);
        bindingNames = names;
        names.put(0, "_all");
    }
}
