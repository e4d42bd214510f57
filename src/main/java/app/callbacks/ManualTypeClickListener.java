/*
 * Handles a click in ManualTypeFragment by opening the image browser from its activity. Type 0
 * shows MediaRepository.screenshots under the manual_screenshots title with tag "screen". Any
 * other type shows MediaRepository.videos under the shuffle_videos title with tag "video".
 */
package app.callbacks;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.gallery2.MediaRepository;
import com.torreno.cleaner.imageview.browser.ImageBrowserActivity;
import com.torreno.cleaner.main.ManualTypeFragment;

import java.util.ArrayList;

import imagebrowser.BrowserVariant;
import com.torreno.cleaner.R;

public final class ManualTypeClickListener implements View.OnClickListener {
    public final ManualTypeFragment fragment;
    public final int type;

    public ManualTypeClickListener(ManualTypeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        ArrayList items;
        // Only 0 selects screenshots. Every other value, not just 1, takes the video branch.
        switch(this.type) {
            case 0:
                items = ImageBrowserActivity.browserItems;
                BrowserVariant.startBrowser(fragment.getActivity(), fragment.getString(R.string.manual_screenshots), MediaRepository.screenshots, 0, 0, "screen");
                break;
            default:
                items = ImageBrowserActivity.browserItems;
                FragmentActivity activity = fragment.getActivity();
                String title = fragment.getString(R.string.shuffle_videos);
                MediaRepository repository = MediaRepository.instance;
                BrowserVariant.startBrowser(activity, title, MediaRepository.videos, 0, 0, "video");
        }

    }
}
