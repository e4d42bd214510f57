/*
 * A LinearLayout that can be inflated from XML: the two-argument constructor forwards with a
 * default style of 0, and measuring is left entirely to LinearLayout.
 */
package com.torreno.cleaner.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class AppendImageListView extends LinearLayout {
   public AppendImageListView(Context context, AttributeSet attributeSet) {
      this(context, attributeSet, 0);
   }

   public AppendImageListView(Context context, AttributeSet attributeSet, int i) {
      super(context, attributeSet, i);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}
