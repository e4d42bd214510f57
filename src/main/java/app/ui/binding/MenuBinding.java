package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;
import com.torreno.cleaner.main.ShuffleBottomBarView;
import com.torreno.cleaner.random.ToggleSeekBar;

/**
 * One shuffle video page (layout advanced_layout12): player, time / place / index texts, the
 * action menu and the info side bar.
 */
public final class MenuBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView collectText;
    public final ShuffleBottomBarView bottomBarView;
    public final TextView totalText;
    public final ImageView volumeIcon;
    public final TextView locationText;
    public final TextView positionText;
    public final TextView actionText;
    public final LinearLayout menuLayout;
    public final PlayerView playerView;
    public final ToggleSeekBar seekBar;
    public final TextView optionText;
    public final LinearLayout simpleLayout;
    public final TextView timeText;
    public final ImageView iconPlay;

    public MenuBinding(
            FrameLayout root,
            TextView collectText,
            ShuffleBottomBarView bottomBarView,
            TextView totalText,
            ImageView volumeIcon,
            TextView locationText,
            TextView positionText,
            TextView actionText,
            LinearLayout menuLayout,
            PlayerView playerView,
            ToggleSeekBar seekBar,
            TextView optionText,
            LinearLayout simpleLayout,
            TextView timeText,
            ImageView iconPlay
    ) {
        this.root = root;
        this.collectText = collectText;
        this.bottomBarView = bottomBarView;
        this.totalText = totalText;
        this.volumeIcon = volumeIcon;
        this.locationText = locationText;
        this.positionText = positionText;
        this.actionText = actionText;
        this.menuLayout = menuLayout;
        this.playerView = playerView;
        this.seekBar = seekBar;
        this.optionText = optionText;
        this.simpleLayout = simpleLayout;
        this.timeText = timeText;
        this.iconPlay = iconPlay;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static MenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.advanced_layout12, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static MenuBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.coins_info_layout;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.play_btn;
            ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
            if (iconPlay == null) {
                break missingId;
            }

            id = R.id.checkbox_select;
            LinearLayout simpleLayout = ViewBindings.findChildViewById(rootView, id);
            if (simpleLayout == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.crop_view;
            TextView locationText = ViewBindings.findChildViewById(rootView, id);
            if (locationText == null) {
                break missingId;
            }

            id = R.id.position_text;
            TextView positionText = ViewBindings.findChildViewById(rootView, id);
            if (positionText == null) {
                break missingId;
            }

            id = R.id.delete_file;
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            id = R.id.seek_toggle;
            ToggleSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.edit_coins;
            LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuLayout == null) {
                break missingId;
            }

            id = R.id.favorite_text;
            TextView collectText = ViewBindings.findChildViewById(rootView, id);
            if (collectText == null) {
                break missingId;
            }

            id = R.id.input_switcher;
            ImageView volumeIcon = ViewBindings.findChildViewById(rootView, id);
            if (volumeIcon == null) {
                break missingId;
            }

            id = R.id.pause_btn;
            TextView optionText = ViewBindings.findChildViewById(rootView, id);
            if (optionText == null) {
                break missingId;
            }

            id = R.id.update_btn;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = R.id.menu_bubble;
            ShuffleBottomBarView bottomBarView = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarView == null) {
                break missingId;
            }

            return new MenuBinding((FrameLayout) rootView, collectText, bottomBarView, totalText, volumeIcon, locationText, positionText, actionText, menuLayout, playerView, seekBar, optionText, simpleLayout, timeText, iconPlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
