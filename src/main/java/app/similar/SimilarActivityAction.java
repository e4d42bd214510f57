/*
 * Wraps one of two SimilarActivity actions as a Kotlin Function0, so it can be handed around as a
 * no-argument callback. The action is picked by the kind fixed at construction.
 */
package app.similar;

import com.torreno.cleaner.image.SimilarActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SimilarActivityAction implements Function0<Unit> {
    public final SimilarActivity activity;
    public final int kind;

    public SimilarActivityAction(SimilarActivity similarActivity, int i) {
        this.kind = i;
        this.activity = similarActivity;
    }

    @Override
    public final Unit invoke() {
        int i = this.kind;
        // Both branches return this same Unit instance, the Kotlin value for a call with no
        // result.
        Unit unit = Unit.INSTANCE;
        SimilarActivity similarActivity = this.activity;
        // kind 0 deletes the selection, any other kind closes the screen
        switch (i) {
            case 0: {
                ArrayList sharedList = SimilarActivity.sharedList;
                similarActivity.checkAndDelete();
                return unit;
            }
            default: {
                ArrayList sharedList = SimilarActivity.sharedList;
                similarActivity.finish();
                return unit;
            }
        }
    }
}
