/*
 * Binds a click on a view to SimilarActivity.selectDuplicatesFrom for a position fixed when the
 * listener is built.
 */
package app.similar;

import android.view.View;

import com.torreno.cleaner.image.SimilarActivity;

import java.util.ArrayList;

public final class SimilarActivityClickListener implements View.OnClickListener {
    public final SimilarActivity activity;
    public final int position;

    public SimilarActivityClickListener(SimilarActivity similarActivity, int i) {
        this.activity = similarActivity;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ArrayList sharedList = SimilarActivity.sharedList;
        // The position is final, so if items shift, a listener built earlier still passes its old
        // position.
        this.activity.selectDuplicatesFrom(this.position);
    }
}
