package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * The compress-one-video screen (layout activity_video_compress).
 */
public final class ActivityVideoCompressBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView backButton;
    public final TextView helpButton;
    public final TextView tipText;
    public final ImageView coverIV;
    public final ImageView videoPlay;
    public final TextView dateText;
    public final ProgressBar progressBar;
    public final TextView progressBarTip;
    public final TextView completeTip;
    public final TextView compressedTip;
    public final LinearLayout compressLayout;
    public final LinearLayout qualityMenu;
    public final TextView qualityLow;
    public final TextView qualityMedium;
    public final TextView qualityHigh;
    public final TextView qualityButton;
    public final TextView estimatedSize;
    public final TextView estimateDiff;
    public final TextView compressHint;
    public final TextView compress;
    public final LinearLayout compressingLayout;
    public final TextView loadingTitle;
    public final TextView cancelButton;
    public final LinearLayout completeBottomLayout;
    public final TextView completeTitle;
    public final TextView originalSize;
    public final TextView compressedSize;
    public final TextView sizeDiff;

    public ActivityVideoCompressBinding(
            FrameLayout root,
            TextView backButton,
            TextView helpButton,
            TextView tipText,
            ImageView coverIV,
            ImageView videoPlay,
            TextView dateText,
            ProgressBar progressBar,
            TextView progressBarTip,
            TextView completeTip,
            TextView compressedTip,
            LinearLayout compressLayout,
            LinearLayout qualityMenu,
            TextView qualityLow,
            TextView qualityMedium,
            TextView qualityHigh,
            TextView qualityButton,
            TextView estimatedSize,
            TextView estimateDiff,
            TextView compressHint,
            TextView compress,
            LinearLayout compressingLayout,
            TextView loadingTitle,
            TextView cancelButton,
            LinearLayout completeBottomLayout,
            TextView completeTitle,
            TextView originalSize,
            TextView compressedSize,
            TextView sizeDiff
    ) {
        this.root = root;
        this.backButton = backButton;
        this.helpButton = helpButton;
        this.tipText = tipText;
        this.coverIV = coverIV;
        this.videoPlay = videoPlay;
        this.dateText = dateText;
        this.progressBar = progressBar;
        this.progressBarTip = progressBarTip;
        this.completeTip = completeTip;
        this.compressedTip = compressedTip;
        this.compressLayout = compressLayout;
        this.qualityMenu = qualityMenu;
        this.qualityLow = qualityLow;
        this.qualityMedium = qualityMedium;
        this.qualityHigh = qualityHigh;
        this.qualityButton = qualityButton;
        this.estimatedSize = estimatedSize;
        this.estimateDiff = estimateDiff;
        this.compressHint = compressHint;
        this.compress = compress;
        this.compressingLayout = compressingLayout;
        this.loadingTitle = loadingTitle;
        this.cancelButton = cancelButton;
        this.completeBottomLayout = completeBottomLayout;
        this.completeTitle = completeTitle;
        this.originalSize = originalSize;
        this.compressedSize = compressedSize;
        this.sizeDiff = sizeDiff;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ActivityVideoCompressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVideoCompressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_compress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static ActivityVideoCompressBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.back_button;
            TextView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.help_button;
            TextView helpButton = ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            id = R.id.tip_text;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.cover_iv;
            ImageView coverIV = ViewBindings.findChildViewById(rootView, id);
            if (coverIV == null) {
                break missingId;
            }

            id = R.id.video_play;
            ImageView videoPlay = ViewBindings.findChildViewById(rootView, id);
            if (videoPlay == null) {
                break missingId;
            }

            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_bar_tip;
            TextView progressBarTip = ViewBindings.findChildViewById(rootView, id);
            if (progressBarTip == null) {
                break missingId;
            }

            id = R.id.complete_tip;
            TextView completeTip = ViewBindings.findChildViewById(rootView, id);
            if (completeTip == null) {
                break missingId;
            }

            id = R.id.compressed_tip;
            TextView compressedTip = ViewBindings.findChildViewById(rootView, id);
            if (compressedTip == null) {
                break missingId;
            }

            id = R.id.compress_layout;
            LinearLayout compressLayout = ViewBindings.findChildViewById(rootView, id);
            if (compressLayout == null) {
                break missingId;
            }

            id = R.id.quality_menu;
            LinearLayout qualityMenu = ViewBindings.findChildViewById(rootView, id);
            if (qualityMenu == null) {
                break missingId;
            }

            id = R.id.quality_low;
            TextView qualityLow = ViewBindings.findChildViewById(rootView, id);
            if (qualityLow == null) {
                break missingId;
            }

            id = R.id.quality_medium;
            TextView qualityMedium = ViewBindings.findChildViewById(rootView, id);
            if (qualityMedium == null) {
                break missingId;
            }

            id = R.id.quality_high;
            TextView qualityHigh = ViewBindings.findChildViewById(rootView, id);
            if (qualityHigh == null) {
                break missingId;
            }

            id = R.id.quality_button;
            TextView qualityButton = ViewBindings.findChildViewById(rootView, id);
            if (qualityButton == null) {
                break missingId;
            }

            id = R.id.estimated_size;
            TextView estimatedSize = ViewBindings.findChildViewById(rootView, id);
            if (estimatedSize == null) {
                break missingId;
            }

            id = R.id.estimate_diff;
            TextView estimateDiff = ViewBindings.findChildViewById(rootView, id);
            if (estimateDiff == null) {
                break missingId;
            }

            id = R.id.compress_hint;
            TextView compressHint = ViewBindings.findChildViewById(rootView, id);
            if (compressHint == null) {
                break missingId;
            }

            id = R.id.compress;
            TextView compress = ViewBindings.findChildViewById(rootView, id);
            if (compress == null) {
                break missingId;
            }

            id = R.id.compressing_layout;
            LinearLayout compressingLayout = ViewBindings.findChildViewById(rootView, id);
            if (compressingLayout == null) {
                break missingId;
            }

            id = R.id.loading_title;
            TextView loadingTitle = ViewBindings.findChildViewById(rootView, id);
            if (loadingTitle == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.complete_bottom_layout;
            LinearLayout completeBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (completeBottomLayout == null) {
                break missingId;
            }

            id = R.id.complete_title;
            TextView completeTitle = ViewBindings.findChildViewById(rootView, id);
            if (completeTitle == null) {
                break missingId;
            }

            id = R.id.original_size;
            TextView originalSize = ViewBindings.findChildViewById(rootView, id);
            if (originalSize == null) {
                break missingId;
            }

            id = R.id.compressed_size;
            TextView compressedSize = ViewBindings.findChildViewById(rootView, id);
            if (compressedSize == null) {
                break missingId;
            }

            id = R.id.size_diff;
            TextView sizeDiff = ViewBindings.findChildViewById(rootView, id);
            if (sizeDiff == null) {
                break missingId;
            }

            return new ActivityVideoCompressBinding((FrameLayout) rootView, backButton, helpButton, tipText, coverIV, videoPlay, dateText, progressBar, progressBarTip, completeTip, compressedTip, compressLayout, qualityMenu, qualityLow, qualityMedium, qualityHigh, qualityButton, estimatedSize, estimateDiff, compressHint, compress, compressingLayout, loadingTitle, cancelButton, completeBottomLayout, completeTitle, originalSize, compressedSize, sizeDiff);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
