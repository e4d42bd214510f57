package app.imageload;

import app.function.Callback;
import app.kotlin.EmptyResult;

import com.torreno.cleaner.opencv.TestActivity;

public final class DefaultSupplier implements Callback {
    @Override
    public final Object invoke() {
        // Touching the field makes sure TestActivity is initialized.
        int state = TestActivity.state;
        // Always returns the shared empty result, whatever state holds.
        return EmptyResult.INSTANCE;
    }
}
