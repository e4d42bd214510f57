/*
 * Base for binder-side flag providers. It supplies the usual asInterface conversion from an
 * IBinder.
 */
package flags;

import android.os.IBinder;
import android.os.IInterface;

import ipc.BinderStub;

public abstract class FlagProviderStub extends BinderStub implements IFlagProvider {
   public FlagProviderStub() {
   }

   public static IFlagProvider asInterface(IBinder binder) {
      // A null binder gives null rather than a proxy.
      if (binder == null) {
         return null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.flags.IFlagProvider");
         // A local object registered under the descriptor is returned directly. Otherwise the
         // binder is wrapped in a FlagProviderProxy.
         return localInterface instanceof IFlagProvider ? (IFlagProvider)localInterface : new FlagProviderProxy(binder);
      }
   }
}
