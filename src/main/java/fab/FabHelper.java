/*
 * Holds a floating action button together with a shown flag and an animation state that starts at
 * 0.
 */
package fab;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabHelper {
   public final View fab;
   public boolean shown = false;
   public int animationState;

   public FabHelper(FloatingActionButton fab) {
      this.animationState = 0;
      this.fab = fab;
   }
}
