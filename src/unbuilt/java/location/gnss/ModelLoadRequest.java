/*
 * Carries the TreeModel, model name and file name for one model load. It does no work on dispatch;
 * it posts a d_2 wrapper holding itself, the event code and the text onto the owner's listener.
 */
package location.gnss;

import android.support.v4.os.d_2;

import app.util5.AppUtil;
import app.net.Request;

public final class ModelLoadRequest extends AppUtil {
    public final TreeModel owner;
    public final String modelName;
    public final String fileName;
    public final Request callback;

    public ModelLoadRequest(TreeModel treeModel, String str, String str2, Request request) {
        this.owner = treeModel;
        this.modelName = str;
        this.fileName = str2;
        this.callback = request;
    }

    @Override
    public final void dispatchEvent(int i, String str) {
        this.owner.listener.postRunnable(new d_2(this, i, str, 3));
    }
}
