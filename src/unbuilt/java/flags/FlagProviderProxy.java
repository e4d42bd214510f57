/*
 * Wraps a binder in another process as an IFlagProvider. asBinder returns the wrapped binder
 * unchanged.
 */
package flags;

import android.os.IBinder;
import android.os.IInterface;

public final class FlagProviderProxy implements IFlagProvider, IInterface {
   public final IBinder binder;

   public FlagProviderProxy(IBinder binder) {
      this.binder = binder;
   }

   @Override
   public IBinder asBinder() {
      return this.binder;
   }
}
