// Stand-in for the AMap 3D map SDK (com.amap.api.maps), not served by Maven Central: only what the app touches.
// A plain view: a light background, and a red dot for each marker at the camera centre. "Loaded" once resumed.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean loaded;

    public TextureMapView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 236, 228));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (!loaded) {
            loaded = true;
            post(() -> {
                if (map.loadedListener != null) {
                    map.loadedListener.onMapLoaded();
                }
            });
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        loaded = false;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!map.markers.isEmpty()) {
            paint.setColor(Color.rgb(220, 50, 47));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(6f, getWidth() / 40f), paint);
        }
    }
}
