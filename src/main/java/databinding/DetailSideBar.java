package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.DetailCardBinding;
import com.torreno.cleaner.R;

/**
 * The shuffle info side bar (layout detail_side_bar): a close button over the included photo
 * detail card.
 */
public final class DetailSideBar implements ViewBinding {

    public final LinearLayout root;

    public final ImageView close;
    public final DetailCardBinding detailCard;

    public DetailSideBar(
            LinearLayout root,
            ImageView close,
            DetailCardBinding detailCard
    ) {
        this.root = root;
        this.close = close;
        this.detailCard = detailCard;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static DetailSideBar inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DetailSideBar inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_side_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child by id in a fixed order; the first one missing is reported by its resource
     * name.
     */
    public static DetailSideBar bind(View rootView) {
        int id;
        missingId: {
            id = R.id.side_bar_close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.detail_card;
            View detailCard = ViewBindings.findChildViewById(rootView, id);
            if (detailCard == null) {
                break missingId;
            }
            DetailCardBinding detailCardBinding = DetailCardBinding.bind(detailCard);

            return new DetailSideBar((LinearLayout) rootView, close, detailCardBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
