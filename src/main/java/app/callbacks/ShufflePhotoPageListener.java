/*
 * Watches a ViewPager2 and deletes the shuffle_image_set_current file in the app's files directory
 * once the last page is selected.
 */
package app.callbacks;

import androidx.viewpager2.widget.ViewPager2;

import com.torreno.cleaner.main.ShufflePhotoFragment;

import java.io.File;

import stats.ResultUtils;

public final class ShufflePhotoPageListener extends ViewPager2.OnPageChangeCallback {
   public final ShufflePhotoFragment fragment;

   public ShufflePhotoPageListener(ShufflePhotoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPageSelected(int position) {
      super.onPageSelected(position);
      // With 5 items only position 4 deletes the file. With an empty adapter the target is -1,
      // which no position matches.
      if(position == this.fragment.getPagerAdapter().getItemCount() - 1) {
         new File(ResultUtils.appContext.getFilesDir(), "shuffle_image_set_current").delete();
      }

   }
}
