// Moved from app.collect.TaskRunner: the kinds other than 3, used only by the location SDK and by library copies that stay out of the build (kind 20 with SheetTask's bottom-sheet settle role); also the line "int flags = PlayerFlags.flags;" of kind 3 (a class-load read of a missing class). Class and constructor names carry the SdkRoles suffix so the file parses
package app.collect;

import app.bluetooth2.BluetoothManager;
import app.cache.DiskCacheEditor;
import app.cache.KeyOrderComparator;
import app.cache.UsageStat;
import app.cache.UsageTracker;
import app.castcontrol.ControllerUpdate;
import app.castlog.CastLogger;
import app.castlog.RequestTracker;
import app.castui.MediaStatusUpdater;
import app.common.TaggedHolder;
import app.delegate.ViewDelegate;
import app.device.DeviceInfo;
import app.dispatch.DeferredAction;
import app.fence.FenceLoader;
import app.gateway.GnssLocationListener;
import app.gateway.GnssMonitorHolder;
import app.gmsapi.ApiClient;
import app.gmsbridge.ClientConnection;
import app.gmsbridge.ConnectionManager;
import app.gmsbridge.ConnectionReporter;
import app.gmsresult.ConnectionStatus;
import app.gmstask.PendingCall;
import app.gnss.AppUtils;
import app.gnssdata.GnssServiceProxy;
import app.gnss2.GnssRawSet;
import app.guard.GuardStatus;
import app.guard.LocationGuarder;
import app.hotgrid.CollectionCallback;
import app.idprovider.IdProviderClient;
import app.lifecycle.OwnerTask;
import app.location.LocationSensor;
import app.location3.WifiScanCache;
import app.location3.WifiScanManager;
import app.location4.LocationService;
import app.locstate.LocationState;
import app.media.PlayerFlags;
import app.net.DispatchTask;
import app.net.Request;
import app.net.Response;
import app.oaid.IdentifierStats;
import app.owner.ResourceOwner;
import app.permission.PermissionServiceProxy;
import app.provider2.BleScanProvider;
import app.provider2.LocationDimProvider;
import app.provider2.SensorProvider;
import app.provider2.TelephonyProvider;
import app.release.Releasable;
import app.sensor.SensorServiceProxy;
import app.settings.BasicCloudStore;
import app.settings.CloudConstants;
import app.settings.CloudResponseParser;
import app.sidesheet.SheetTask;
import app.signout.SignOutNotifier;
import app.telephony.TelephonyServiceProxy;
import app.trace.Logger2;
import app.upload.UploadChannel;
import app.upload.UploadConfig;
import app.util2.FeedbackSettings;
import app.util3.FileUtils;
import app.util3.MainExecutor;
import app.util3.TextCodec;
import app.util5.AppUtil;
import app.util5.CommonUtils;
import app.videocallback.FullscreenListener;
import app.wifiscan.WifiScanResult;
import gnss.algo.GnssAlgoManager;
import location3.LocationRequest;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.customview.widget.ViewDragHelper;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.amap.location.support.bean.location.AmapLocation;
import com.bumptech.glide.o_2;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torreno.cleaner.random.ToggleSeekBar;
import com.torreno.cleaner.video.FullscreenHelper;
import com.torreno.cleaner.video.VideoOptions;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single Runnable that branches on kind. Each kind expects a target of the type its branch casts
 * to; a mismatch throws ClassCastException at run time.
 */
public final class TaskRunnerSdkRoles implements Runnable {
  public final int kind;

  public final Object target;

  /**
   * kind picks the branch in run. Any value outside 0 to 28 falls to the default branch, which
   * needs a LocationGuarder.
   */
  public TaskRunnerSdkRoles(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * manager is not stored. Only the call is kept, as kind 25.
   */
  public TaskRunnerSdkRoles(ConnectionManager manager, PendingCall call) {
    this.kind = 25;
    this.target = call;
  }

  /**
   * name and flags are not stored. Kind 27 only clears the delegate's pending flag.
   */
  public TaskRunnerSdkRoles(ViewDelegate delegate, String name, int flags) {
    this.kind = 27;
    this.target = delegate;
  }

  // pushes the pending identifier call counters to the id provider and resets them
  private final void saveIdentifiers() {
    int oaidTotal = IdentifierStats.oaidQueries + IdentifierStats.oaidHits + IdentifierStats.oaidMisses;
    int vaidErrors = IdentifierStats.vaidErrors;
    // Nothing is written, and no counter is reset, unless the summed counters are above zero.
    if (oaidTotal + vaidErrors
            + (IdentifierStats.vaidQueries + IdentifierStats.vaidHits + IdentifierStats.vaidMisses + vaidErrors)
            + (IdentifierStats.aaidQueries + IdentifierStats.aaidHits + IdentifierStats.aaidMisses
                    + IdentifierStats.aaidErrors) > 0) {
      // bulkInsert takes an array, so a single row carries all three columns.
      ContentValues[] valuesArray = new ContentValues[1];
      ContentValues values = new ContentValues();
      valuesArray[0] = values;
      values.put("oaid", IdentifierStats.formatCounts((IdentifierStats) target, IdentifierStats.oaidQueries,
              IdentifierStats.oaidHits, IdentifierStats.oaidMisses, IdentifierStats.oaidErrors));
      values.put("vaid", IdentifierStats.formatCounts((IdentifierStats) target, IdentifierStats.vaidQueries,
              IdentifierStats.vaidHits, IdentifierStats.vaidMisses, IdentifierStats.vaidErrors));
      values.put("aaid", IdentifierStats.formatCounts((IdentifierStats) target, IdentifierStats.aaidQueries,
              IdentifierStats.aaidHits, IdentifierStats.aaidMisses, IdentifierStats.aaidErrors));
      IdProviderClient client = IdentifierStats.providerClient;
      Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
      if (uri != null) {
        try {
          // An insert failure is only logged. The counters below are reset anyway, so those counts
          // are dropped.
          Log.d("VMS_SDK_DB", "insert:" + client.context.getContentResolver().bulkInsert(uri, valuesArray));
        } catch (Exception e) {
          Log.e("VMS_SDK_DB", "return insert is error");
        }
      }
      IdentifierStats.aaidHits = 0;
      IdentifierStats.aaidQueries = 0;
      IdentifierStats.vaidHits = 0;
      IdentifierStats.vaidQueries = 0;
      IdentifierStats.oaidHits = 0;
      IdentifierStats.oaidQueries = 0;
      IdentifierStats.aaidErrors = 0;
      IdentifierStats.aaidMisses = 0;
      IdentifierStats.vaidErrors = 0;
      IdentifierStats.vaidMisses = 0;
      IdentifierStats.oaidErrors = 0;
      IdentifierStats.oaidMisses = 0;
    }
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        try {
          ((CellStateListener) ((BrowserPagerAdapter) target).payload).upload();
        } catch (Throwable th) {
          Logger2.error("UploadManager", th);
        }
        return;
      }
      case 1: {
        o_2 request = (o_2) target;
        request.c.c(request);
        return;
      }
      case 2: {
        FullscreenHelper fullscreenHelper = (FullscreenHelper) target;
        fullscreenHelper.fullscreen = false;
        if (fullscreenHelper.fullscreenContainer != null
                && fullscreenHelper.fullscreenContainer.indexOfChild(fullscreenHelper.player) != -1) {
          // The player must be detached from every parent before addView. A view that still has a
          // parent cannot be added to another one.
          fullscreenHelper.fullscreenContainer.removeView(fullscreenHelper.player);
        }
        if (fullscreenHelper.player.getParent() != null) {
          ((ViewGroup) fullscreenHelper.player.getParent()).removeView(fullscreenHelper.player);
        }
        fullscreenHelper.orientationHelper.setEnabled(false);
        fullscreenHelper.player.setIfCurrentIsFullscreen(false);
        fullscreenHelper.originalParent.addView(fullscreenHelper.player, fullscreenHelper.originalLayoutParams);
        if (fullscreenHelper.player.getFullscreenButton() != null) {
          fullscreenHelper.player.getFullscreenButton().setImageResource(fullscreenHelper.player.getEnlargeImageRes());
        }
        fullscreenHelper.player.setIfCurrentIsFullscreen(false);
        fullscreenHelper.player.c0();
        fullscreenHelper.player.b0();
        FullscreenListener fullscreenListener = fullscreenHelper.options.fullscreenListener;
        if (fullscreenListener != null) {
          fullscreenListener.onQuitFullscreen();
        }
        if (fullscreenHelper.options.systemUiHidden) {
          Logger2.scanForActivity(fullscreenHelper.context)
                  .getWindow()
                  .getDecorView()
                  .setSystemUiVisibility(fullscreenHelper.systemUiVisibility);
        }
        VideoOptions config = fullscreenHelper.options;
        Logger2.showSupportActionBar(fullscreenHelper.context, config.actionBarHidden, config.statusBarHidden);
        return;
      }
      case 4: {
        ((WifiScanManager) target).stop();
        return;
      }
      case 5: {
        WifiScanCache cache = (WifiScanCache) ((BrowserPagerAdapter) target).payload;
        ((SensorServiceProxy) AppUtils.cacheStore.sensors()).getClass();
        WifiScanResult result = SensorProvider.INSTANCE.latestWifiScan();
        if (result != null) {
          cache.lastScanTime = result.timestamp;
        } else {
          // -1 marks that no scan result was available.
          cache.lastScanTime = -1L;
        }
        DiskCacheEditor.getInstance().recordUsage(result);
        return;
      }
      case 6: {
        CastRemoteDisplayLocalService service = (CastRemoteDisplayLocalService) target;
        service.a("onCreate after delay. The local service been started: " + service.a);
        // A service still not started after the delay is stopped.
        if (!service.a) {
          Object[] args = {service, "The local service has not been been started, stopping it"};
          CastLogger logger = CastRemoteDisplayLocalService.d;
          Log.e(logger.tag, logger.format("[Instance: %s] %s", args));
          service.stopSelf();
        }
        return;
      }
      case 7: {
        String oaid = (String) target;
        // Blank values are ignored. The cache is written only when the value changes.
        if (DeviceInfo.isBlank(oaid)) {
          return;
        }
        if (!oaid.equals(DeviceInfo.cachedOaid)) {
          DeviceInfo.cachedOaid = oaid;
        }
        return;
      }
      case 8: {
        LocationRequest loc = ((LocationService) target).request;
        // The flag reset, engine stop and state reset happen under the request's lock.
        synchronized (loc) {
          loc.registered = false;
          loc.engine.stop();
          loc.updateState(0, 0L, 0.0F);
          GnssLocationListener listener = (GnssLocationListener) GnssMonitorHolder.getInstance().payload;
          if (listener != null) {
            listener.start();
          }
          LocationSensor.INSTANCE.updateLocationSensor(0);
          Logger2.info("locprovider", "removeFromMain:" + loc.registered + "," + false);
        }
        return;
      }
      case 9: {
        ((DeferredAction) target).perform();
        return;
      }
      case 10: {
        UploadConfig config = (UploadConfig) target;
        try {
          boolean savedOpen = config.preferences().getBoolean("is_trace_open", false);
          boolean override = savedOpen;
          if (!savedOpen) {
            // If the feedback time cannot be read it stays 0, so the elapsed time is the full
            // epoch time. That is far more than 259200000 ms (3 days), so the override is false.
            long appInfoTime = 0L;
            try {
              appInfoTime = FeedbackSettings.getInstance().getLong("feedbackTime");
            } catch (Exception e) {
            }
            // a feedback within the last three days keeps the trace upload on
            override = System.currentTimeMillis() - appInfoTime < 259200000L;
          }

          UploadChannel wifiReporter = config.traceChannel;
          if (wifiReporter != null) {
            JSONObject data = new JSONObject();
            try {
              data.put("enableUploadWifi", override);
            } catch (JSONException e) {
            }
            // A channel's options are replaced only by a non-empty object, and only under that
            // channel's lock. An exception anywhere leaves the remaining channels as they were.
            if (data.length() != 0) {
              synchronized (wifiReporter.lock) {
                wifiReporter.options = data;
              }
            }
          }

          boolean keyLogOpen = config.preferences().getBoolean("is_key_log_switch", false);
          UploadChannel keyLogReporter = config.keyLogChannel;
          if (keyLogReporter != null) {
            JSONObject data = new JSONObject();
            try {
              // The key-log channel uses the same option key, fed from its own preference.
              data.put("enableUploadWifi", keyLogOpen);
            } catch (JSONException e) {
            }
            if (data.length() != 0) {
              synchronized (keyLogReporter.lock) {
                keyLogReporter.options = data;
              }
            }
          }
        } catch (Exception e) {
        }
        return;
      }
      case 11: {
        ((MediaStatusUpdater) target).refresh(false);
        return;
      }
      case 12: {
        // The target is the runner built by case 13, and its own target holds the parser.
        CloudResponseParser udt = (CloudResponseParser) ((TaskRunner) target).target;
        Logger2.info("loccldreqer", "start net request, mapkey:".concat(DeviceInfo.getMapKey()));
        double currentLat = 0;
        double currentLon = 0;
        AmapLocation lastLoc = LocationState.lastLocation;
        if (lastLoc != null) {
          currentLat = lastLoc.f;
          currentLon = lastLoc.g;
        }

        final Map<String, String> params = new HashMap<>();
        params.put("imei", "");
        params.put("deviceMac", String.valueOf(0L));
        params.put("lon", String.valueOf(currentLon));
        params.put("lat", String.valueOf(currentLat));
        params.put("city_code", DeviceInfo.getCityCode());
        ((TelephonyServiceProxy) AppUtils.cacheStore.telephony()).getClass();
        TelephonyProvider telephony = TelephonyProvider.INSTANCE;
        params.put("client_network_class", String.valueOf(telephony.getNetworkClass()));

        String body = "&update_mode=2&&module={\"" + CloudResponseParser.getServiceType() + "\":"
                + "{\"version\":\"123456\""
                + ",\"csversion\":\"1004\"}}";
        StringBuilder host1 = new StringBuilder(
                "https://aloc-control-plus.amap.com/aloc/updatable?dversion=12&sver=150&biz=20").append(body);

        String encoded = "";
        try {
          StringBuilder commonParam = new StringBuilder();
          commonParam.append("model=").append(DeviceInfo.getModel())
                  .append("&brand=").append(DeviceInfo.getBrand())
                  .append("&osinfo=");
          if (DeviceInfo.isBlank(DeviceInfo.osRelease) && DeviceInfo.appContext != null) {
            DeviceInfo.osRelease = Build.VERSION.RELEASE;
          }
          String osRelease = DeviceInfo.osRelease;
          commonParam.append("android".concat(osRelease == null ? "" : osRelease))
                  .append("&osVer=").append(DeviceInfo.getOsVersion())
                  .append("&appName=").append(DeviceInfo.getAppName())
                  .append("&packageName=").append(DeviceInfo.getPackageName())
                  .append("&diu=").append("")
                  .append("&imsi=").append("")
                  .append("&productVerion=").append(DeviceInfo.getProductVersion())
                  .append("&colVer=").append(DeviceInfo.collectorVersion)
                  .append("&utdid=").append(DeviceInfo.getUtdid())
                  .append("&adiu=").append(DeviceInfo.getAdiu())
                  .append("&sn=").append("")
                  .append("&oaid=").append(DeviceInfo.getOaid())
                  .append("&networkOperator=");
          ((TelephonyServiceProxy) AppUtils.cacheStore.telephony()).getClass();
          commonParam.append(telephony.getNetworkOperator())
                  .append("&src=").append(DeviceInfo.getSource())
                  .append("&license=").append(DeviceInfo.getLicense())
                  .append("&productId=").append(DeviceInfo.productId)
                  .append("&mapkey=").append(DeviceInfo.getMapKey());
          // HashMap iteration order is unspecified, so the order of these pairs in the string can
          // vary.
          for (Map.Entry<String, String> param : params.entrySet()) {
            commonParam.append("&");
            commonParam.append(param.getKey())
                    .append("=");
            commonParam.append(param.getValue());
          }
          // The parameters are encrypted, then Base64-encoded, then URL-encoded so they can sit in
          // a single query value. If any step throws, encoded stays empty and the request is still
          // sent.
          encoded = URLEncoder.encode(
                  AppUtil.encodeBase64(AppUtils.settings.encrypt(commonParam.toString().getBytes("UTF-8"), 1)),
                  "UTF-8");
          // The suffix is appended after URL encoding so that its '&' stays a real separator.
          if (DeviceInfo.productId == 8) {
            encoded = encoded + "&sourcefrom=loadrunner_test";
          }
        } catch (Exception e) {
        }

        String url = host1.append("&commonparmeter=" + encoded).toString();

        // Result codes: 200 means the config was applied. A non-200 HTTP code is kept as it is. -1
        // means no response, -2 an empty body, -3 a gunzip failure, -4 an unparsable config, and
        // -100 anything thrown.
        int res = -1;
        try {
          Request r = new Request();
          r.reset();
          r.headers.put("et", "111");
          r.headers.put("Accept-Encoding", "gzip");
          r.url = url;
          r.body = new byte[2];
          Response resp = AppUtils.getService().post(r);

          if (resp != null) {
            res = resp.code;
            if (res == 200) {
              if (resp.body != null) {
                byte[] unzpBytes = null;
                try {
                  unzpBytes = FileUtils.gunzip(resp.body);
                } catch (Exception e) {
                  Logger2.errorMessage("loccldreqer", "gzip error", e);
                }
                if (unzpBytes == null) {
                  res = -3;
                } else {
                  String tmp = new String(unzpBytes, StandardCharsets.UTF_8);
                  JSONObject configJson = CloudResponseParser.parseResponse(tmp.intern());
                  if (configJson == null) {
                    res = -4;
                  } else {
                    BasicCloudStore cloud = CloudConstants.basicCloud;
                    cloud.update(configJson);
                    if (udt.lastUpdate > 0L) {
                      // The refresh interval is the cloud value "p", with a default of 3 h and a
                      // floor of 5 min. A missing "p" gives 10800000. A "p" of 60000 is raised to
                      // 300000. It is only rewritten when already positive, so a zero interval
                      // stays zero and case 13 never reschedules.
                      udt.lastUpdate = Math.max(5 * 60 * 1000L, cloud.getLong(3 * 3600 * 1000L, "p"));
                    }
                    res = 200;
                  }
                }
              } else {
                res = -2;
              }
            }
          }
        } catch (Throwable e) {
          Logger2.error("loccldreqer", e);
          res = -100;
        }

        Logger2.report("loccldreqer", "cloud update:" + res);
        return;
      }
      case 13: {
        // Case 12 receives this runner as its target and unwraps the parser from it.
        MainExecutor.execute(new TaskRunner(this, 12));
        CloudResponseParser para = (CloudResponseParser) target;
        long intvl = para.lastUpdate;
        if (para.loading) {
          if (intvl > 0L) {
            TaggedHolder cloudHandler = para.requestClient;
            // The pending retry is removed before reposting, so at most one retry stays queued.
            cloudHandler.removeTask(para.retryTask);
            cloudHandler.postTaskDelayed(para.retryTask, intvl);
          }
        }
        return;
      }
      case 14: {
        // Errors from release are swallowed.
        try {
          ((Releasable) ((TaggedHolder) ((ResourceOwner) ((OwnerTask) target).owner).holder).held).release();
        } catch (Throwable t) {
        }
        return;
      }
      case 15: {
        ((CastSeekBar) target).sendAccessibilityEvent(4);
        return;
      }
      case 16: {
        ControllerUpdate update = (ControllerUpdate) target;
        ExpandedControllerActivity expandedControllerActivity = update.activity;
        int i = ExpandedControllerActivity.P;
        expandedControllerActivity.q(update.state);
        return;
      }
      case 17: {
        RequestTracker tracker = (RequestTracker) target;
        synchronized (RequestTracker.lock) {
          // Completion happens under the shared lock, and an id of -1 is skipped.
          if (tracker.requestId != -1L) {
            tracker.complete(15);
          }
        }
        return;
      }
      case 18: {
        saveIdentifiers();
        return;
      }
      case 19: {
        FenceLoader mon = (FenceLoader) target;
        Logger2.info("FenceLoader", "run task" + mon.runId);
        try {
          if (mon.firstLocation == null) {
            Logger2.warn("FenceLoader", "no first loc");
            return;
          }

          // hasauth is true when the stored content is empty. The fence file is loaded only when
          // that content is non-empty and the file exists.
          boolean hasauth = FileUtils.isEmpty(
                  mon.readContent(mon.isCityBased() ? DeviceInfo.getCityCode().concat("fence.blds") : "fence.blds"));
          File authF = mon.fenceFile;
          if (authF != null && authF.exists() && !hasauth) {
            mon.loadFenceFile(mon.fenceFile);
          }

          // A city-based loader with no city code, or with "0", requests nothing and leaves
          // requested false, so a later run can try again.
          if (mon.isCityBased() && (FileUtils.isEmpty(DeviceInfo.getCityCode()) || "0".equals(DeviceInfo.getCityCode()))) {
          } else if (!mon.requested) {
            // The flag is set before posting and even when no handler is present, so the request
            // is made at most once per loader.
            mon.requested = true;

            String citycode = "";
            if (mon.isCityBased()) {
              citycode = DeviceInfo.getCityCode();
            }

            TaggedHolder helper;
            // The handler is read and used under the loader's lock.
            synchronized (mon) {
              helper = mon.handler;
              if (helper != null) {
                helper.postRunnable(new DispatchTask(mon, citycode, 0, "fence.blds"));
              }
            }
          }
        } catch (Exception e) {
          Logger2.error("FenceLoader", e);
        }
        return;
      }
      case 20: {
        SheetTask task = (SheetTask) target;
        // executed is cleared first so that requestSettle can schedule this task again.
        task.executed = false;
        ViewDragHelper dh = ((BottomSheetBehavior) task.target).M;
        // While the drag helper is still settling, the same pending state is requested again.
        // Otherwise t is applied only when L is 2.
        if (dh != null && dh.continueSettling(true)) {
          task.requestSettle(task.pendingState);
        } else {
          BottomSheetBehavior b = (BottomSheetBehavior) task.target;
          if (b.L == 2) {
            b.t(task.pendingState);
          }
        }
        return;
      }
      case 21: {
        UsageTracker tmp = (UsageTracker) target;
        if (!tmp.started) {
          return;
        }
        if (tmp.dirty) {
          synchronized (tmp) {
            try {
              // Eviction runs only when a positive estimator count is set. Entries older than the
              // window go first. Then the count caps the rest, keeping the first entries in
              // comparator order. With a cap of 3 and 5 entries, 2 are removed and 2 is logged.
              if (tmp.getEstimatorCount() > 0) {
                tmp.entries.size();
                // drop entries older than the window
                if (tmp.getWindowMs() > 0L) {
                  AppUtils.timeSource.getClass();
                  final long t = System.currentTimeMillis();
                  Iterator<Map.Entry<String, UsageStat>> iterator = tmp.entries.entrySet().iterator();
                  // Iterator.remove is used because removing through the map while iterating would
                  // throw ConcurrentModificationException.
                  while (iterator.hasNext()) {
                    Map.Entry<String, UsageStat> entry_ = iterator.next();
                    if (t - ((UsageStat) tmp.entries.get(entry_.getKey())).lastTime > tmp.getWindowMs()) {
                      iterator.remove();
                    }
                  }
                }

                int entryNum = tmp.entries.size();
                if (entryNum > tmp.getEstimatorCount()) {
                  try {
                    List<String> estimatorIds2 = new ArrayList<>(tmp.entries.keySet());
                    Collections.sort(estimatorIds2, new KeyOrderComparator(tmp, 0));
                    for (int i = tmp.getEstimatorCount(); i < estimatorIds2.size(); i++) {
                      tmp.entries.remove(estimatorIds2.get(i));
                    }
                    Logger2.info(tmp.name, "del estimator surpass num:" + (entryNum - tmp.entries.size()));
                  } catch (Exception e) {
                    Logger2.error(tmp.name, e);
                  }
                }
              }

              StringBuilder sb = new StringBuilder();
              for (Map.Entry<String, UsageStat> entry_ : tmp.entries.entrySet()) {
                // Each line holds key, hits, total and lastTime, separated by commas, and is
                // encoded before writing.
                String strequency = ((String) entry_.getKey()) + ","
                        + ((UsageStat) entry_.getValue()).hits
                        + "," + ((UsageStat) entry_.getValue()).total
                        + "," + ((UsageStat) entry_.getValue()).lastTime;
                sb.append(TextCodec.encode(strequency) + "\n");
              }
              String strFenceStauts = sb.toString();
              // When no entries remain, the file is rewritten empty so that removed entries do not
              // come back on the next load.
              if (!FileUtils.isEmpty(strFenceStauts)) {
                FileUtils.writeFile(tmp.file, strFenceStauts);
              } else {
                FileUtils.writeFile(tmp.file, "");
              }
            } catch (Exception e) {
              Logger2.error(tmp.name, e);
            }
          }
          ((UsageTracker) target).dirty = false;
        }

        // Flushing repeats every 60 s while started, whether or not anything changed. Clearing
        // started stops it at the next run.
        TaggedHolder helper = tmp.handler;
        if (helper != null) {
          helper.postTaskDelayed(tmp.flushTask, 60 * 1000L);
        }
        return;
      }
      case 22: {
        ((ClientConnection) target).resume();
        return;
      }
      case 23: {
        ApiClient client = ((ClientConnection) ((SignOutNotifier) target).connection).client;
        client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
        return;
      }
      case 24: {
        ((ConnectionReporter) target).listener.onResult(new ConnectionStatus(4));
        return;
      }
      case 25: {
        throw null;
      }
      case 26: {
        GnssAlgoManager manager = (GnssAlgoManager) target;
        if (!manager.listening) {
          return;
        }
        int errorCode;
        // Each tick adds 1 when ready and 5 when not. The total selects a bucket (<2, <5, <30,
        // <60, else), and the event is the base code plus 1 to 5. From 0, a first tick while not
        // ready gives 5, which falls under 30, so 100793 is logged.
        manager.lastStatus += manager.ready ? 1 : 5;
        if (manager.ready) {
          errorCode = 100780;
        } else {
          errorCode = 100790;
        }
        if (manager.lastStatus < 2) {
          CommonUtils.logEvent(errorCode + 1);
        } else if (manager.lastStatus < 5) {
          CommonUtils.logEvent(errorCode + 2);
        } else if (manager.lastStatus < 30) {
          CommonUtils.logEvent(errorCode + 3);
        } else if (manager.lastStatus < 60) {
          CommonUtils.logEvent(errorCode + 4);
        } else {
          CommonUtils.logEvent(errorCode + 5);
        }

        if (manager.engine != null) {
          // The next tick is 1 s away when ready and 5 s when not. Nothing is reposted once
          // listening is false.
          manager.engine.postTaskDelayed(manager.locationListener, manager.ready ? 1000L : 5000L);
        }
        return;
      }
      case 27: {
        ((ViewDelegate) target).pending = false;
        return;
      }
      case 28: {
        try {
          (((CollectionCallback) target).owner.workerThread).quit();
        } catch (Throwable th) {
          Logger2.error("CollectionManager", th);
        }
        return;
      }
      default: {
        LocationGuarder g = (LocationGuarder) target;
        if (g.running) {
          AppUtils.timeSource.getClass();
          final long now = System.currentTimeMillis();

          // 0 no data, 1-4 by signal strength, 5 used in fix, 6 used in fix with type 5
          int satellite = 0;
          List<GnssRawSet> sate = ((GnssServiceProxy) AppUtils.cacheStore.gnss()).getSatellites();
          int sig = sate != null && sate.size() > 0 ? 1 : 0;
          if (sig > 0) {
            int satCount = 0;
            int maxCount = 0;
            boolean hasLowTime = false;
            boolean hasFix = false;
            for (GnssRawSet s : sate) {
              if (s == null) {
                continue;
              }
              // Only a positive SNR counts as a seen satellite, and an SNR above 20 also counts as
              // strong. Class 2 means fewer than 4 seen. Class 3 means 4 or more seen but fewer
              // than 4 strong.
              if (s.snr > 0.0F) {
                satCount++;
                if (s.snr > 20.0F) {
                  maxCount++;
                }
              }
              // Finding a used-in-fix satellite with constellation 5 ends the scan early, because
              // class 6 outranks everything else. Counts gathered up to that point no longer
              // matter.
              if (s.usedInFix) {
                hasFix = true;
                if (s.constellation == 5) {
                  hasLowTime = true;
                  break;
                }
              }
            }
            if (hasLowTime) {
              satellite = 6;
            } else if (hasFix) {
              satellite = 5;
            } else if (satCount == 0) {
              satellite = 1;
            } else if (satCount < 4) {
              satellite = 2;
            } else if (maxCount < 4) {
              satellite = 3;
            } else {
              satellite = 4;
            }
          }

          int stat = 0;
          int type = -1;
          // The last location type counts only if the last GPS time is under 5 s old. When the
          // satellite class is 6, 101 becomes 100 and 201 becomes 200. Types from 100 to 399 count
          // as a good fix and clear gpsLostTime.
          if (now - g.lastGpsTime < 5000L) {
            type = g.lastLocationType;
            if (type == 101 && satellite == 6) {
              type = 100;
            }
            if (type == 201 && satellite == 6) {
              type = 200;
            }
            if (type >= 100 && type < 400) {
              g.gpsLostTime = 0L;
              stat = 1;
            }
          }

          ((PermissionServiceProxy) AppUtils.cacheStore.permissions()).getClass();
          LocationDimProvider dimProvider = LocationDimProvider.INSTANCE;
          int permissionFlag = dimProvider.hasLocationAccess() ? 1 : 0;
          ((PermissionServiceProxy) AppUtils.cacheStore.permissions()).getClass();
          int dimFlag = dimProvider.isLocationDim() ? 0 : 2;
          ((BluetoothManager) AppUtils.cacheStore.bluetooth()).getClass();
          BleScanProvider bleScanProvider = BleScanProvider.INSTANCE;
          int bleFlag = bleScanProvider.hasScanPermission() ? 8 : 0;
          ((PermissionServiceProxy) AppUtils.cacheStore.permissions()).getClass();
          int backgroundFlag = dimProvider.hasBackgroundAccess() ? 16 : 0;
          ((PermissionServiceProxy) AppUtils.cacheStore.permissions()).getClass();
          // auth is a bit sum with an offset of -1. The bits are location access 1, not dimmed 2,
          // BLE scan permission 8, background access 16 and precise access 32. With everything
          // granted and not dimmed it is 1+2-1+8+16+32 = 58. With nothing granted and dimmed it is
          // -1.
          int auth = permissionFlag + dimFlag - 1 + bleFlag + backgroundFlag
                  + (dimProvider.hasPreciseAccess() ? 32 : 0);

          ((PermissionServiceProxy) AppUtils.cacheStore.permissions()).getClass();
          int gpsFlag = dimProvider.isGpsOn() ? 1 : 0;
          ((SensorServiceProxy) AppUtils.cacheStore.sensors()).getClass();
          int sensorFlag = SensorProvider.INSTANCE.isScanAvailable() ? 2 : 0;
          ((BluetoothManager) AppUtils.cacheStore.bluetooth()).getClass();
          int bluetoothFlag = bleScanProvider.isBluetoothEnabled() ? 4 : 0;
          ((PermissionServiceProxy) AppUtils.cacheStore.permissions()).getClass();
          int powerFlag = dimProvider.isPowerSaving() ? 8 : 0;
          ((TelephonyServiceProxy) AppUtils.cacheStore.telephony()).getClass();
          int networkType = TelephonyProvider.INSTANCE.getNetworkType();
          int mobileFlag = networkType == 2 ? 16 : 0;
          int wifiFlag = networkType == 1 ? 32 : 0;
          ((PermissionServiceProxy) AppUtils.cacheStore.permissions()).getClass();
          // dev is a bit sum: GPS on 1, scan available 2, Bluetooth on 4, power saving 8, mobile
          // network 16, Wi-Fi 32, restricted 128, in navigation 256. Bit 64 is never set here. GPS
          // on with Wi-Fi gives 33.
          int dev = gpsFlag + sensorFlag + bluetoothFlag + powerFlag + mobileFlag + wifiFlag
                  + (dimProvider.isRestricted() ? 128 : 0) + (LocationState.inNavigation ? 256 : 0);

          // gnssError is 1 after a fresh fix. Otherwise it takes the first matching reason in this
          // order: -100 no permission, -101 dimmed, -200 GPS off, -401 fix lost within the last 60
          // s, -400 when d_2.t() is 2 or 3, then -303, -304 or -500. If none match it stays 0.
          int gpsAuth = stat;
          if (stat != 1) {
            if (permissionFlag == 0) {
              gpsAuth = -100;
            } else if (dimFlag == 0) {
              gpsAuth = -101;
            } else if (gpsFlag == 0) {
              gpsAuth = -200;
            } else {
              long lostTime = g.gpsLostTime;
              if (lostTime > 0L && now - lostTime < 60000L) {
                gpsAuth = -401;
              } else if (com.bumptech.glide.d_2.t() != 2 && com.bumptech.glide.d_2.t() != 3) {
                if (LocationState.motionState == 0
                        || LocationState.motionState == 1 && LocationState.motionConfidence > 50) {
                  CopyOnWriteArraySet observers = LocationState.observers;
                }
                AmapLocation lastLoc;
                if ((LocationState.motionState == 0
                        || LocationState.motionState == 1 && LocationState.motionConfidence > 50)
                        && (lastLoc = LocationState.lastLocation) != null
                        && lastLoc.g("parkInfo") && now - LocationState.lastLocation.d <= 3000L) {
                  gpsAuth = -303;
                } else {
                  CopyOnWriteArraySet observers = LocationState.observers;
                  if (LocationState.motionState == 1 && LocationState.motionConfidence > 50) {
                    gpsAuth = -304;
                  } else if (g.gnssChecker.isBlocked()) {
                    gpsAuth = -500;
                  }
                }
              } else {
                gpsAuth = -400;
              }
            }
          }

          // A new status object replaces the old one in a single assignment, so readers of
          // g.status never see fields from two different runs.
          GuardStatus varr = new GuardStatus();
          varr.type = type;
          varr.gnssError = gpsAuth;
          varr.satellite = satellite;
          varr.auth = auth;
          varr.dev = dev;
          g.status = varr;

          if (g.callback != null && com.bumptech.glide.d_2.j != null) {
            JSONObject extMap = new JSONObject();
            try {
              extMap.put("time", now);
              extMap.put("type", type);
              extMap.put("gnssError", gpsAuth);
              extMap.put("satellite", satellite);
              extMap.put("auth", auth);
              extMap.put("dev", dev);
            } catch (Exception e) {
            }
            com.bumptech.glide.d_2.j.onStatusChanged("location_guarder", varr.type, varr.gnssError, extMap);
          }
          CommonUtils.logEvent(102408);
          // The check repeats every 5 s while g.running is true. Once it is false, nothing is
          // reposted.
          g.handler.postTaskDelayed(g.checkTask, 5000L);
        }
        return;
      }
    }
  }
}
