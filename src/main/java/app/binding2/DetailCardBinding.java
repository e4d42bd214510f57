package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * The photo detail card (layout layout_detail_card): time, file, camera, lens, the four exposure
 * values, the address and the map.
 */
public final class DetailCardBinding implements ViewBinding {

    public final FrameLayout root;

    public final LinearLayout detailCardRoot;
    public final View divider;
    public final TextView fourthText;
    public final TextView fifthText;
    public final LinearLayout secondRow;
    public final TextView thirdText;
    public final TextView fileTypeText;
    public final LinearLayout cameraInfoGroup;
    public final TextView ninthText;
    public final TextView eleventhText;
    public final LinearLayout fourthRow;
    public final TextView isoText;
    public final TextView focalLengthText;
    public final TextView apertureText;
    public final TextView shutterText;
    public final TextView addressText;
    public final FrameLayout mapContainer;

    public DetailCardBinding(
            FrameLayout root,
            LinearLayout detailCardRoot,
            View divider,
            TextView fourthText,
            TextView fifthText,
            LinearLayout secondRow,
            TextView thirdText,
            TextView fileTypeText,
            LinearLayout cameraInfoGroup,
            TextView ninthText,
            TextView eleventhText,
            LinearLayout fourthRow,
            TextView isoText,
            TextView focalLengthText,
            TextView apertureText,
            TextView shutterText,
            TextView addressText,
            FrameLayout mapContainer
    ) {
        this.root = root;
        this.detailCardRoot = detailCardRoot;
        this.divider = divider;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.secondRow = secondRow;
        this.thirdText = thirdText;
        this.fileTypeText = fileTypeText;
        this.cameraInfoGroup = cameraInfoGroup;
        this.ninthText = ninthText;
        this.eleventhText = eleventhText;
        this.fourthRow = fourthRow;
        this.isoText = isoText;
        this.focalLengthText = focalLengthText;
        this.apertureText = apertureText;
        this.shutterText = shutterText;
        this.addressText = addressText;
        this.mapContainer = mapContainer;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DetailCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DetailCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_detail_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static DetailCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.detail_card_root;
            LinearLayout detailCardRoot = ViewBindings.findChildViewById(rootView, id);
            if (detailCardRoot == null) {
                break missingId;
            }

            id = R.id.detail_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.captured_at_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.file_name_text;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = R.id.camera_row;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = R.id.camera_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.file_type_text;
            TextView fileTypeText = ViewBindings.findChildViewById(rootView, id);
            if (fileTypeText == null) {
                break missingId;
            }

            id = R.id.camera_info_group;
            LinearLayout cameraInfoGroup = ViewBindings.findChildViewById(rootView, id);
            if (cameraInfoGroup == null) {
                break missingId;
            }

            id = R.id.lens_text;
            TextView ninthText = ViewBindings.findChildViewById(rootView, id);
            if (ninthText == null) {
                break missingId;
            }

            id = R.id.exif_summary_text;
            TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
            if (eleventhText == null) {
                break missingId;
            }

            id = R.id.metric_row;
            LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
            if (fourthRow == null) {
                break missingId;
            }

            id = R.id.iso_text;
            TextView isoText = ViewBindings.findChildViewById(rootView, id);
            if (isoText == null) {
                break missingId;
            }

            id = R.id.focal_length_text;
            TextView focalLengthText = ViewBindings.findChildViewById(rootView, id);
            if (focalLengthText == null) {
                break missingId;
            }

            id = R.id.aperture_text;
            TextView apertureText = ViewBindings.findChildViewById(rootView, id);
            if (apertureText == null) {
                break missingId;
            }

            id = R.id.shutter_text;
            TextView shutterText = ViewBindings.findChildViewById(rootView, id);
            if (shutterText == null) {
                break missingId;
            }

            id = R.id.address_text;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = R.id.map_container;
            FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            return new DetailCardBinding((FrameLayout) rootView, detailCardRoot, divider, fourthText, fifthText, secondRow, thirdText, fileTypeText, cameraInfoGroup, ninthText, eleventhText, fourthRow, isoText, focalLengthText, apertureText, shutterText, addressText, mapContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
