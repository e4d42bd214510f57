/*
 * Static helper that changes a view's top margin in place.
 */
package imagebrowser;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewMarginUtils {

    public static final void setTopMargin(int newTopMargin, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views whose layout params carry no margins are left untouched and no exception is
        // thrown.
        ViewGroup.MarginLayoutParams params = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        if (params == null) {
            return;
        }
        params.topMargin = newTopMargin;
        // The params are set back on the view, so it sees the change and lays itself out again.
        view.setLayoutParams(params);
    }
}
