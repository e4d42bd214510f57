/*
 * Completes a model load on the owner's listener. On event 1 it parses the JSON text into the
 * request's TreeModel and, on success, passes the model's arrays to TreeDecoder.initDecoder,
 * storing the return in results[0]. GnssConfig.sampleCount then takes that value, or 2 when it is
 * 0, and the model records the request's file name.
 */
package location.gnss;

import android.support.v4.os.d_2;

import app.util5.AppUtil;
import app.model.TreeDecoder;

import gnss.GnssConfig;

public final class ModelLoadTask extends AppUtil {
    public final int[] results;
    public final d_2 holder;

    public ModelLoadTask(d_2 holder, int[] iArr) {
        this.holder = holder;
        this.results = iArr;
    }

    @Override
    public final void dispatchEvent(int i, String str) {
        int[] iArr = this.results;
        d_2 holder = this.holder;
        if (i == 1) {
            // holder.d must hold the ModelLoadRequest this task belongs to.
            ModelLoadRequest request = (ModelLoadRequest) holder.d;
            if (TreeModel.loadModel(request.owner, str, request.modelName)) {
                ModelLoadRequest request2 = (ModelLoadRequest) holder.d;
                TreeModel owner = request2.owner;
                iArr[0] = TreeDecoder.initDecoder(request2.fileName, owner.leftChilds, owner.rightChilds, owner.thresholds, owner.indices, owner.classes);
            }
        }

        // results[0] keeps its prior value when the event is not 1 or parsing fails, so only a 0
        // there produces the default 2.
        if (iArr[0] != 0) {
            GnssConfig.sampleCount = iArr[0];
        } else {
            GnssConfig.sampleCount = 2;
        }

        ModelLoadRequest request = (ModelLoadRequest) holder.d;
        // loaded is cleared and fileName set whether or not parsing succeeded.
        request.owner.loaded = false;
        request.owner.fileName = request.fileName;
    }
}
