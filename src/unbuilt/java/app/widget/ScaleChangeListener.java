package app.widget;

import app.scale.ScaleListener;

/**
 * Tracks whether the view's scale is exactly 1 and redraws its drawable only when that flag
 * changes.
 */
public final class ScaleChangeListener implements ScaleListener {
    public final ScaleView view;

    public ScaleChangeListener(ScaleView scaleView) {
        this.view = scaleView;
    }

    @Override
    public void onScaleChanged() {
        // Exact float comparison, so 0.9999F counts as not full scale.
        boolean fullScale = this.view.scaleState.getScale() == 1.0F;
        // Going from 1.5 to 2.0 leaves the flag false and skips the redraw. Going from 1.5 to 1.0
        // flips it and invalidates.
        if (fullScale != this.view.isFullScale) {
            this.view.isFullScale = fullScale;
            this.view.drawable.invalidateSelf();
        }
    }
}
