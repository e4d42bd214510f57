package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torreno.cleaner.R;

/**
 * The "Me" tab (layout me_fragment).
 */
public final class MeFragmentBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView loginName;
    public final TextView loginTip;
    public final LinearLayout vipCard;
    public final ImageView vipIcon;
    public final TextView vipTitle;
    public final TextView vipSubtitle;
    public final FrameLayout bannerFrame;
    public final ImageView banner2025;
    public final ImageView banner;
    public final LinearLayout settings;
    public final LinearLayout photoStyle;
    public final LinearLayout recalculate;
    public final LinearLayout menuRow;
    public final LinearLayout linkRow;
    public final TextView menuText;
    public final TextView linkText;
    public final TextView version;

    public MeFragmentBinding(
            FrameLayout root,
            TextView loginName,
            TextView loginTip,
            LinearLayout vipCard,
            ImageView vipIcon,
            TextView vipTitle,
            TextView vipSubtitle,
            FrameLayout bannerFrame,
            ImageView banner2025,
            ImageView banner,
            LinearLayout settings,
            LinearLayout photoStyle,
            LinearLayout recalculate,
            LinearLayout menuRow,
            LinearLayout linkRow,
            TextView menuText,
            TextView linkText,
            TextView version
    ) {
        this.root = root;
        this.loginName = loginName;
        this.loginTip = loginTip;
        this.vipCard = vipCard;
        this.vipIcon = vipIcon;
        this.vipTitle = vipTitle;
        this.vipSubtitle = vipSubtitle;
        this.bannerFrame = bannerFrame;
        this.banner2025 = banner2025;
        this.banner = banner;
        this.settings = settings;
        this.photoStyle = photoStyle;
        this.recalculate = recalculate;
        this.menuRow = menuRow;
        this.linkRow = linkRow;
        this.menuText = menuText;
        this.linkText = linkText;
        this.version = version;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static MeFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.me_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static MeFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.login_name;
            TextView loginName = ViewBindings.findChildViewById(rootView, id);
            if (loginName == null) {
                break missingId;
            }

            id = R.id.login_tip;
            TextView loginTip = ViewBindings.findChildViewById(rootView, id);
            if (loginTip == null) {
                break missingId;
            }

            id = R.id.vip_card;
            LinearLayout vipCard = ViewBindings.findChildViewById(rootView, id);
            if (vipCard == null) {
                break missingId;
            }

            id = R.id.vip_icon;
            ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
            if (vipIcon == null) {
                break missingId;
            }

            id = R.id.vip_title;
            TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
            if (vipTitle == null) {
                break missingId;
            }

            id = R.id.vip_subtitle;
            TextView vipSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (vipSubtitle == null) {
                break missingId;
            }

            id = R.id.banner_frame;
            FrameLayout bannerFrame = ViewBindings.findChildViewById(rootView, id);
            if (bannerFrame == null) {
                break missingId;
            }

            id = R.id.banner2025;
            ImageView banner2025 = ViewBindings.findChildViewById(rootView, id);
            if (banner2025 == null) {
                break missingId;
            }

            id = R.id.banner;
            ImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.settings;
            LinearLayout settings = ViewBindings.findChildViewById(rootView, id);
            if (settings == null) {
                break missingId;
            }

            id = R.id.photo_style;
            LinearLayout photoStyle = ViewBindings.findChildViewById(rootView, id);
            if (photoStyle == null) {
                break missingId;
            }

            id = R.id.recalculate;
            LinearLayout recalculate = ViewBindings.findChildViewById(rootView, id);
            if (recalculate == null) {
                break missingId;
            }

            id = R.id.menu_row;
            LinearLayout menuRow = ViewBindings.findChildViewById(rootView, id);
            if (menuRow == null) {
                break missingId;
            }

            id = R.id.link_row;
            LinearLayout linkRow = ViewBindings.findChildViewById(rootView, id);
            if (linkRow == null) {
                break missingId;
            }

            id = R.id.menu_text;
            TextView menuText = ViewBindings.findChildViewById(rootView, id);
            if (menuText == null) {
                break missingId;
            }

            id = R.id.link_text;
            TextView linkText = ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) {
                break missingId;
            }

            id = R.id.version;
            TextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            return new MeFragmentBinding((FrameLayout) rootView, loginName, loginTip, vipCard, vipIcon, vipTitle, vipSubtitle, bannerFrame, banner2025, banner, settings, photoStyle, recalculate, menuRow, linkRow, menuText, linkText, version);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
