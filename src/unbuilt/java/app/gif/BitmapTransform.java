/*
 * Lets a bitmap Transformation act on an animated GIF resource. transform wraps the GIF's first
 * frame in a pool-backed BitmapHolder, runs the wrapped transformation on it, and passes both the
 * transformation and the resulting bitmap to the frame loader through setFrameTransformation.
 * Cache key, equality and hash all delegate to the wrapped transformation, so two wrappers around
 * equal transformations count as the same for caching.
 */
package app.gif;

import android.graphics.Bitmap;
import app.bitmap.BitmapHolder;
import app.pool.BitmapPool;
import app.resource.Recyclable;
import app.support.Preconditions;
import app.transform.Transformation;
import java.security.MessageDigest;

public final class BitmapTransform implements Transformation {

   public final Transformation wrapped;

   public BitmapTransform(Transformation transformation) {
      Preconditions.checkNotNull(transformation, "Argument must not be null");
      this.wrapped = transformation;
   }

   @Override
   public final Recyclable transform(com.bumptech.glide.g_2 context, Recyclable resource, int width, int height) {
      GifImage image = (GifImage) resource.get();
      com.bumptech.glide.c glide = com.bumptech.glide.c.a(context);
      BitmapPool bitmapPool = glide.a;
      Bitmap firstFrame = ((GifFrameLoader) image.state.frameLoader).firstFrame;
      BitmapHolder bitmapResource = new BitmapHolder(bitmapPool, firstFrame);
      Transformation transformation = this.wrapped;
      Recyclable transformed = transformation.transform(context, bitmapResource, width, height);
      // Recycle the temporary holder only when the transformation produced a different resource;
      // if it handed back the same holder, recycling it would release the bitmap that is read
      // right after.
      if(!bitmapResource.equals(transformed)) {
         bitmapResource.recycle();
      }

      Bitmap transformedFrame = (Bitmap) transformed.get();
      ((GifFrameLoader) image.state.frameLoader).setFrameTransformation(transformation, transformedFrame);
      // The GIF resource itself is returned, since its change lives in the frame loader's state.
      return resource;
   }

   @Override
   public final void updateDiskCacheKey(MessageDigest digest) {
      this.wrapped.updateDiskCacheKey(digest);
   }

   @Override
   public final boolean equals(Object other) {
      if(other instanceof BitmapTransform) {
         BitmapTransform transform = (BitmapTransform) other;
         return this.wrapped.equals(transform.wrapped);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.wrapped.hashCode();
   }
}
