/*
 * Binder interface that is initialised with a handle and then reads boolean, int, long or string
 * flags by key. Each read falls back to the given default and also takes a source code.
 */
package flags;

import android.os.IInterface;

import handle.InitHandle;

public interface IFlagProvider extends IInterface {
   void init(InitHandle handle);

   boolean getBooleanFlagValue(String key, boolean defaultValue, int source);

   int getIntFlagValue(String key, int defaultValue, int source);

   long getLongFlagValue(String key, long defaultValue, int source);

   String getStringFlagValue(String key, String defaultValue, int source);
}
