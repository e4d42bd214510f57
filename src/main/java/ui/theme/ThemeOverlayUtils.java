/*
 * Builds a Context for a view so that a theme overlay named in its attributes or default style
 * takes effect. The overlay id is read through styleAttrs, the context is wrapped in a
 * ContextThemeWrapper with it, and then a theme from themeAttrs is applied on top of that wrapper.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayUtils {
    public static final int[] themeAttrs = {android.R.attr.theme, 2130970102};
    public static final int[] styleAttrs = {2130969598};

    /**
     * Wraps the context in the overlay theme from the attributes, unless it already uses that theme,
     * and applies an explicit theme attribute on top of it.
     */
    public static Context wrapWithTheme(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        Context themedContext;
        TypedArray overlayArray = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        // A zero id means no overlay was set, which leads to returning the context unchanged.
        int overlayResId = overlayArray.getResourceId(0, 0);
        // The value is read before recycle, since the TypedArray must not be used after it is
        // recycled.
        overlayArray.recycle();
        boolean alreadyThemed = false;
        if (context instanceof ContextThemeWrapper) {
            ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper) context;
            // Skipping the wrap when the context already uses this overlay keeps repeated calls
            // from stacking identical wrappers.
            if (contextThemeWrapper.getThemeResId() == overlayResId) {
                alreadyThemed = true;
            }
        }
        if (overlayResId != 0 && !alreadyThemed) {
            themedContext = new ContextThemeWrapper(context, overlayResId);
            // The theme attributes are read from the original context with no default style, not
            // from the new wrapper.
            TypedArray themeArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
            int androidThemeResId = themeArray.getResourceId(0, 0);
            int appThemeResId = themeArray.getResourceId(1, 0);
            themeArray.recycle();
            // The android theme attribute wins over the app one
            if (androidThemeResId == 0) {
                androidThemeResId = appThemeResId;
            }
            if (androidThemeResId != 0) {
                // Passing true as force lets this theme's values replace those the overlay already
                // set.
                themedContext.getTheme().applyStyle(androidThemeResId, true);
            }
        } else {
            themedContext = context;
        }
        return themedContext;
    }
}
