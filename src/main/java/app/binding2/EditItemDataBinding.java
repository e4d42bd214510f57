package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The phone + SMS code login sheet (layout fragment_login).
 */
abstract public class EditItemDataBinding extends ViewDataBinding {

    // variables
    public final ImageView closeButton;
    public final EditText codeInput;
    public final TextView countryCodeText;
    public final TextView loginBtn;
    public final EditText phoneInput;
    public final TextView second;
    public final TextView secondText;
    public final TextView verifyBtn;

    public EditItemDataBinding(
              DataBindingComponent bindingComponent,
              View root,
              ImageView closeButton,
              EditText codeInput,
              TextView countryCodeText,
              TextView loginBtn,
              EditText phoneInput,
              TextView second,
              TextView secondText,
              TextView verifyBtn
    ) {
        // Passes zero as the count of observed local fields, so no observable can ever trigger a
        // rebind.
        super((Object) bindingComponent, root, 0);
        this.closeButton = closeButton;
        this.codeInput = codeInput;
        this.countryCodeText = countryCodeText;
        this.loginBtn = loginBtn;
        this.phoneInput = phoneInput;
        this.second = second;
        this.secondText = secondText;
        this.verifyBtn = verifyBtn;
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
