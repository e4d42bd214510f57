/*
 * Handles main-thread messages by the type fixed at construction: type 0 passes the obj of what 0
 * and 1 messages to i_2.p, other types recycle the Recyclable carried by what 1 messages.
 */
package app.ui.handler;

import android.os.Handler;
import android.os.Message;

import androidx.media3.exoplayer.audio.i_2;

import resource.Recyclable;

/**
 * Main-thread message callback whose handling is chosen by {@code type}.
 */
public final class SwitchingHandlerCallback implements Handler.Callback {

    public final int type;

    public SwitchingHandlerCallback(int type) {
        this.type = type;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (type) {
            case 0: {

                if (msg.what == 0) {

                    i_2.p(msg.obj);
                    throw null;

                } else if (msg.what == 1) {

                    i_2.p(msg.obj);
                    throw null;
                }

                break;
            }

            default: {

                // Returning true marks the message handled; any other code returns false, so the
                // Handler runs its own handleMessage.
                if (msg.what == 1) {
                    Recyclable recyclable = (Recyclable) msg.obj;
                    recyclable.recycle();
                    return true;
                }

                break;
            }
        }

        return false;
    }
}
