/*
 * A Binder stub that answers IMessenger calls, so a remote process can send a Message back to this
 * app. The first case replies with the descriptor. Code 1 checks the descriptor, reads an optional
 * Message (an int flag, then the parcel), stores arg1 == 1 in XiaomiDimLocator.dimActive and
 * stores the key_accuracy extra, default -1, in maxDistance. Any other code goes to Binder.
 */
package location.dim;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public final class MessengerStub extends Binder implements IInterface {

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1598968902:
                reply.writeString("com.android.internal.app.IMessenger");
                return true;
            case 1:
                data.enforceInterface("com.android.internal.app.IMessenger");
                Message msg = null;
                if (data.readInt() != 0) {
                    msg = Message.CREATOR.createFromParcel(data);
                }
                XiaomiDimLocator.dimActive =  msg.arg1 == 1;
                int acc = msg.getData().getInt("key_accuracy", -1);
                XiaomiDimLocator.maxDistance = acc;

                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
