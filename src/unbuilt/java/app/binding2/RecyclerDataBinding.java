package app.binding2;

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


}
