/*
 * Binds the image browser layout: a frame root holding seventeen required child views. These
 * include text views named for actions such as share, delete, rename, report and search, several
 * linear bars, a border view and a TopRoundedClipFrameLayout. bind looks each child up by id in a
 * fixed order. Once every lookup succeeds, it casts the root to FrameLayout and passes the views
 * to the constructor, which stores them in public final fields. Callers then reach the views
 * through those fields and through getRoot.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.imageview.browser.TopRoundedClipFrameLayout;
import com.torreno.cleaner.R;

public final class ImageBrowserBinding implements ViewBinding {



    /**
     * The same view that was passed to bind, cast to FrameLayout; getRoot returns it.
     */
    public final FrameLayout root;

    // variables
    public final TextView bkgd;
    public final TextView buttonShare;
    public final LinearLayout colorBar;
    public final LinearLayout container;
    public final TextView delete;
    public final TextView facebook;
    public final LinearLayout functionBar;
    public final View imageBorder;
    public final LinearLayout infoBar;
    public final TextView info;
    public final TextView instagram;
    public final TextView rename;
    public final TextView report;
    public final TextView search;
    public final TopRoundedClipFrameLayout slide;
    /**
     * Bound from R.id.share_title, not from an id named title.
     */
    public final TextView title;
    public final TextView twitter;

    /**
     * Arguments are assigned to the fields of the same name, and bind passes them in field order,
     * so reordering this parameter list would silently swap same-typed views such as the
     * TextViews.
     */
    public ImageBrowserBinding(
              FrameLayout root,
              TextView bkgd,
              TextView buttonShare,
              LinearLayout colorBar,
              LinearLayout container,
              TextView delete,
              TextView facebook,
              LinearLayout functionBar,
              View imageBorder,
              LinearLayout infoBar,
              TextView info,
              TextView instagram,
              TextView rename,
              TextView report,
              TextView search,
              TopRoundedClipFrameLayout slide,
              TextView title,
              TextView twitter
    ) {
        this.root = root;
        this.bkgd = bkgd;
        this.buttonShare = buttonShare;
        this.colorBar = colorBar;
        this.container = container;
        this.delete = delete;
        this.facebook = facebook;
        this.functionBar = functionBar;
        this.imageBorder = imageBorder;
        this.infoBar = infoBar;
        this.info = info;
        this.instagram = instagram;
        this.rename = rename;
        this.report = report;
        this.search = search;
        this.slide = slide;
        this.title = title;
        this.twitter = twitter;
    }


    // view
    @Override
    public View getRoot() {
        return root;
    }


    public static ImageBrowserBinding bind(View rootView) {
        // every child view is required; the first one missing is reported by its id
        int id;
        // The labeled block lets each failed lookup jump past the return while id still holds the
        // id it was looking for; only a full pass reaches the return.
        missingId: {
            // Each id is written before its lookup, so after a break it names the missing view.
            // For example, if bkgd is found but button_share is not, id holds R.id.button_share
            // and the message ends with that resource name.
            id = R.id.bkgd;
            TextView bkgd = ViewBindings.findChildViewById(rootView, id);
            if (bkgd == null) {
                break missingId;
            }

            id = R.id.button_share;
            TextView buttonShare = ViewBindings.findChildViewById(rootView, id);
            if (buttonShare == null) {
                break missingId;
            }

            id = R.id.color_bar;
            LinearLayout colorBar = ViewBindings.findChildViewById(rootView, id);
            if (colorBar == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.delete;
            TextView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.facebook;
            TextView facebook = ViewBindings.findChildViewById(rootView, id);
            if (facebook == null) {
                break missingId;
            }

            id = R.id.function_bar;
            LinearLayout functionBar = ViewBindings.findChildViewById(rootView, id);
            if (functionBar == null) {
                break missingId;
            }

            // imageBorder is looked up as a plain View, so a view of any type with this id
            // satisfies the check.
            id = R.id.image_border;
            View imageBorder = ViewBindings.findChildViewById(rootView, id);
            if (imageBorder == null) {
                break missingId;
            }

            id = R.id.info_bar;
            LinearLayout infoBar = ViewBindings.findChildViewById(rootView, id);
            if (infoBar == null) {
                break missingId;
            }

            id = R.id.info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.instagram;
            TextView instagram = ViewBindings.findChildViewById(rootView, id);
            if (instagram == null) {
                break missingId;
            }

            id = R.id.rename;
            TextView rename = ViewBindings.findChildViewById(rootView, id);
            if (rename == null) {
                break missingId;
            }

            id = R.id.report;
            TextView report = ViewBindings.findChildViewById(rootView, id);
            if (report == null) {
                break missingId;
            }

            id = R.id.search;
            TextView search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.slide;
            TopRoundedClipFrameLayout slide = ViewBindings.findChildViewById(rootView, id);
            if (slide == null) {
                break missingId;
            }

            id = R.id.share_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.twitter;
            TextView twitter = ViewBindings.findChildViewById(rootView, id);
            if (twitter == null) {
                break missingId;
            }

            // The FrameLayout cast runs only here, after all seventeen views were found, so a root
            // of another type fails with ClassCastException rather than with a missing-id message.
            return new ImageBrowserBinding((FrameLayout) rootView, bkgd, buttonShare, colorBar, container, delete, facebook, functionBar, imageBorder, infoBar, info, instagram, rename, report, search, slide, title, twitter);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // the exception is thrown instead of returning a binding with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


}
