/*
 * Routes mode-change events to one target whose type is fixed by kind, so one class serves eight
 * different listeners. getMask returns the accepted event bits for each kind, and onModeChanged
 * tests j against those same values, so a value outside a kind's mask does nothing. Most handlers
 * read a flag from LocationDimProvider and store it on the target, or hand the work to the
 * target's own holder, scanner or handler instead of doing it inline.
 */
package app.collect;

import android.os.SystemClock;

import org.json.JSONObject;

import app.common.FeatureGate;
import app.common.TaggedHolder;
import app.core.ComponentHolder;
import app.gnss.AppUtils;
import app.hotgrid.CollectionManager;
import app.listener.ModeListener;
import app.location3.CellListHolder;
import app.location3.WifiScanCache;
import logging.Logger2;
import nlp.location.NlpSession;
import app.probe.ProbeHolder;
import app.provider2.LocationDimProvider;
import app.provider2.TelephonyProvider;
import app.store.StoreHolder;
import app.timer.ElapsedTracker;
import app.ui.DetailBinding;

public final class EventDispatcher implements ModeListener {
    /**
     * Selects the target type and the accepted bits: 0 CellStateListener, 1 CellListHolder, 2
     * WifiScanCache, 3 ComponentHolder, 4 DetailBinding, 5 ElapsedTracker, 6 CollectionManager,
     * any other value NlpSession.
     */
    public final int kind;
    /**
     * Cast according to kind on each handled event, so a target that does not match its kind fails
     * with ClassCastException at the first event that passes the bit test.
     */
    public final Object target;

    public EventDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // app.listener.ModeListener
    public final void onModeChanged(JSONObject jSONObject, long j) {
        // j is compared by equality with single bits, so a combined value such as 5 (bits 1 and 4)
        // matches no branch and is ignored.
        int i = this.kind;
        if (i == 0) {
            CellStateListener cellStateListener = (CellStateListener) this.target;
            if (j == 4) {
                ((StoreHolder) AppUtils.cacheStore.load()).getClass();
                // Work is posted to the listener's holder rather than run here, and only when the
                // telephony state is nonzero and the holder is not null.
                if (TelephonyProvider.instance.getState() != 0) {
                    TaggedHolder taggedHolder = (TaggedHolder) cellStateListener.holder;
                    if (taggedHolder != null) {
                        taggedHolder.postRunnable(new TaskRunner(this, 0));
                    }
                }
            }
        } else if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                // Every kind outside 0 to 6, negative values included, ends up in
                                // this branch.
                                NlpSession nlpSession = (NlpSession) this.target;
                                if (j == 32) {
                                    ((ProbeHolder) AppUtils.cacheStore.getProbe()).getClass();
                                    LocationDimProvider.instance.isModeActive();
                                    nlpSession.getClass();
                                } else if (j == 2) {
                                    NlpSession nlpSession2 = (NlpSession) this.target;
                                    ((ProbeHolder) AppUtils.cacheStore.getProbe()).getClass();
                                    boolean z = !LocationDimProvider.instance.isCellDisabled();
                                    nlpSession2.getClass();
                                    Logger2.info("nlcontext", "nl cell enable:" + z);
                                    // Stores the negation of isCellDisabled, whereas kind 1 stores
                                    // isCellDisabled itself as cellDisabled.
                                    nlpSession2.cellEnabled = z;
                                } else if (j == 8) {
                                    // Bits 8 and 128 both refresh the feature flag in the same
                                    // way.
                                    NlpSession.updateFeature(nlpSession, FeatureGate.isFeatureEnabled());
                                } else if (j == 4) {
                                    ((NlpSession) this.target).reset();
                                } else if (j == 1) {
                                    // The old flag is captured before it is overwritten so the
                                    // off-to-on transition can be detected; staying on keeps both
                                    // times.
                                    boolean wasEnabled = nlpSession.enabled;
                                    ((ProbeHolder) AppUtils.cacheStore.getProbe()).getClass();
                                    nlpSession.enabled = LocationDimProvider.instance.isEnabled();
                                    // restart the timers when it has just been switched on
                                    if (nlpSession.enabled && !wasEnabled) {
                                        nlpSession.startTime = 0L;
                                        nlpSession.lastTime = 0L;
                                    }
                                } else if (j == 128) {
                                    NlpSession.updateFeature(nlpSession, FeatureGate.isFeatureEnabled());
                                }
                            } else if (j == 32) {
                                ((ProbeHolder) AppUtils.cacheStore.getProbe()).getClass();
                                if (LocationDimProvider.instance.isModeActive()) {
                                    ((CollectionManager) this.target).config.getClass();
                                } else {
                                    ((CollectionManager) this.target).config.getClass();
                                }
                            }
                        } else if (j == 4) {
                            AppUtils.timeSource.getClass();
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            ElapsedTracker elapsedTracker = (ElapsedTracker) this.target;
                            // Restarts only when at least 10000 ms of elapsed realtime have passed
                            // since lastTime; with lastTime 5000 and now 14000 the difference is
                            // 9000, so nothing happens.
                            if (elapsedRealtime - elapsedTracker.lastTime >= 10000) {
                                ElapsedTracker.restart(elapsedTracker, 0L);
                            }
                        }
                    } else if (j == 4) {
                        ((TaggedHolder) ((DetailBinding) this.target).holder).sendMessage2(11);
                    }
                } else if (j == 1 || j == 16 || j == 256 || j == 8 || j == 128) {
                    // All five accepted bits go to the same handler, which receives j to tell them
                    // apart.
                    ComponentHolder.handleEvent((ComponentHolder) this.target, j);
                }
            } else if (j == 16) {
                ((WifiScanCache) this.target).scanner.postRunnable(new TaskRunner(this, 5));
            }
        } else if (j == 2) {
            CellListHolder cellListHolder = (CellListHolder) this.target;
            ((ProbeHolder) AppUtils.cacheStore.getProbe()).getClass();
            // Mirrors isCellDisabled directly, unlike the fallback branch, which stores its
            // negation as cellEnabled.
            cellListHolder.cellDisabled = LocationDimProvider.instance.isCellDisabled();
        }
    }

    // bit mask of the events this listener handles
    @Override // app.listener.ModeListener
    public final long getMask() {
        // Must stay in step with the equality tests in onModeChanged; kinds 0, 4 and 5 share bit
        // 4, kind 3 sums to 409 and the default to 175.
        switch (this.kind) {
            case 0:
                return 4;
            case 1:
                return 2;
            case 2:
                return 16;
            case 3:
                return 1 | 8 | 16 | 128 | 256;
            case 4:
                return 4;
            case 5:
                return 4;
            case 6:
                return 32;
            default:
                return 1 | 2 | 4 | 8 | 32 | 128;
        }
    }
}
