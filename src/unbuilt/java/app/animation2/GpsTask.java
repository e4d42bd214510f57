/*
 * Reacts to scene events for four kinds of owner. Kind 0 toggles a controller's RTK client
 * according to whether the current scene appears in rtkScenes. For scene 5 it starts the
 * controller's GpsRequest, and for any other scene it tears that request down. Kind 1 retries a
 * GpsRequest start, kind 2 calls d or e on its target depending on ScanSupport.active, and other
 * kinds forward scene events to a SceneWatcher callback. The period each kind reports is fixed per
 * kind.
 */
package app.animation2;

import com.flyjingfish.openimagelib.u0_2;

import logging.Logger2;
import provider.LocationProvider;
import scan.ScanSupport;
import scan.SceneListener;
import scenes.SceneWatcher;

/**
 * Scene callback shared by several owners; {@link #kind} selects the type of {@link #target}.
 */
public final class GpsTask implements SceneListener {
    public final int kind;
    public final Object target;

    public GpsTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final long getPeriod() {
        switch (kind) {
            case 0:
                return 2L;
            case 1:
                return 32L;
            case 2:
                return 4L;
            default:
                return 2L;
        }
    }

    @Override
    public final void dispatch(int event) {
        switch (kind) {
            case 0:
                if (event == 2) {
                    try {
                        GpsLocationController controller = (GpsLocationController) target;
                        int scene = ScanSupport.scene;
                        // Scenes are wrapped in "#" so that whole numbers match. With rtkScenes
                        // "#1#12#", scene 1 matches but scene 2 does not, even though "12"
                        // contains "2".
                        String key = "#" + scene + "#";
                        boolean contains = controller.rtkScenes.contains(key);
                        if (contains) {
                            LocationProvider rtkClient = controller.rtkClient;
                            if (rtkClient != null) {
                                rtkClient.start();
                            }
                        } else {
                            LocationProvider rtkClient = controller.rtkClient;
                            if (rtkClient != null) {
                                rtkClient.stop();
                            }
                        }
                        // Teardown clears requested, stops the client and removes the kind-1 task
                        // from ScanSupport.listeners, so that task cannot restart the request.
                        // Scene 5 still passes through start's own city check.
                        if (ScanSupport.scene == 5) {
                            GpsRequest req = controller.req;
                            if (req != null) {
                                req.start();
                            }
                        } else {
                            GpsRequest req = controller.req;
                            if (req != null && req.started) {
                                req.requested = false;
                                LocationProvider client = req.client;
                                if (client != null) {
                                    client.stop();
                                }
                                GpsTask task = req.task;
                                ScanSupport.listeners.remove(task);
                                req.started = false;
                            }
                        }
                        Logger2.info("gpsloc", "rtk scene:" + ScanSupport.scene + "," + contains);
                    } catch (Exception e) {
                        Logger2.error("gpsloc", e);
                    }
                }
                return;
            case 1:
                {
                    // Runs on every event type, retrying start only while the request is still
                    // requested. start itself returns early once started.
                    GpsRequest req = (GpsRequest) target;
                    if (req.requested) {
                        req.start();
                    }
                    return;
                }
            case 2:
                // Only event 4 is handled, and only while the target's b field equals 1.
                if (event == 4) {
                    if (ScanSupport.active) {
                        u0_2 collector = (u0_2) target;
                        if (collector.b == 1) {
                            collector.d();
                        }
                    } else {
                        u0_2 collector = (u0_2) target;
                        if (collector.b == 1) {
                            collector.e();
                        }
                    }
                }
                return;
            default:
                // Only event 2 is forwarded, and the callback receives the current scene rather
                // than the event code.
                if (event == 2) {
                    ((SceneWatcher) target).callback.onScene(ScanSupport.scene);
                }
                return;
        }
    }
}
