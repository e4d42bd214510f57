/*
 * Reads the device's cell and network state from the Android telephony and connectivity services
 * and converts it into the program's own CellInfo2 records. getCellList is the main path: it
 * fetches all platform cells, asks getCellLocation for a legacy serving-cell location, and hands
 * both to buildCellInfos, which maps each platform cell type to a matching record and appends at
 * most one legacy cell. getNetworkGeneration builds a numeric generation code from
 * getConnectionType and getNetworkType. The listener methods register or clear phoneStateListener
 * on the TelephonyManager, and requestCellUpdate asks the platform to deliver fresh cells to
 * cellInfoCallback. The manager fields are never assigned in this class, so they must be set
 * before any of these methods is called.
 */
package app.ble;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import app.util3.AppUtils;
import app.util3.MainExecutor;
import cell.CdmaCellInfo;
import cell.CellInfo2;
import cell.CellInfoGsm2;
import cell.CellInfoLte2;
import cell.LteCellInfo;
import cell.NrCellInfo;
import device.info.SystemServices;
import cellapi.CellProvider;
import cellapi.CellResultListener;
import logging.Logger2;
import app.looper.LooperHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Cell and network data source backed by TelephonyManager and ConnectivityManager. Methods catch
 * and log platform failures instead of throwing, and check location permission before touching
 * telephony.
 */
public final class CellStatusProvider implements CellProvider {
  /**
   * Used inside try blocks by every telephony method here, so a null value ends as a logged
   * exception and a default result instead of a crash.
   */
  public TelephonyManager telephonyManager;
  public ConnectivityManager connectivityManager;
  /**
   * Latest platform signal strength, read only when building legacy cells; when it is null, legacy
   * cells keep their default signal field.
   */
  public SignalStrength signalStrength;
  /**
   * Passed to requestCellInfoUpdate as the callback that receives refreshed cells.
   */
  public CellInfoCdma2 cellInfoCallback;
  /**
   * Registered by addCellStatusListener and unregistered by removeCellStatusListener; both skip
   * the listen call when this is null.
   */
  public CellStateListener phoneStateListener;

  public CellResultListener cellStatusListener;
  /**
   * When set, getCellLocation drops the legacy cell location if any cell from getAllCellInfo is
   * registered.
   */
  public boolean registeredOnly;
  public long lastUpdateTime;

  @Override
  public final int getNetworkType() {
    try {
      return telephonyManager.getNetworkType();
    } catch (Exception unused) {
      return 0;
    }
  }

  @Override
  public final int getNetworkGeneration() {
    int connectionType = getConnectionType();
    if (connectionType == 2) {
      return 20;
    }
    int i = 10;
    if (connectionType != 1) {
      return 10;
    }
    // If the switch throws, i keeps its preset 10. getNetworkType already turns its own failure
    // into 0, which maps to 17.
    try {
      switch (getNetworkType()) {
        case 1:
        case 2:
        case 4:
        case 7:
        case 11:
        case 16:
          i = 12;
          break;
        case 3:
        case 5:
        case 6:
        case 8:
        case 9:
        case 10:
        case 12:
        case 14:
        case 15:
        case 17:
          i = 13;
          break;
        case 13:
        case 18:
        case 19:
          i = 14;
          break;
        case 20:
          i = 15;
          break;
        default:
          i = 17;
          break;
      }
    } catch (Exception e) {
      Logger2.error("syscellprd", "", e);
    }
    return i;
  }

  @Override
  public final String getNetworkOperator() {
    String networkOperator;
    try {
      networkOperator = telephonyManager.getNetworkOperator();
    } catch (Throwable th) {
      Logger2.logThrowable("syscellprd", th);
      networkOperator = "";
    }
    return networkOperator;
  }

  /**
   * Returns the legacy serving-cell location, or null without fine location permission or on
   * failure. The result is passed to buildCellInfos as its second argument.
   */
  public final CellLocation getCellLocation(List<CellInfo> cellInfos) {
    // This fine location check runs before registeredOnly is looked at, so without the permission
    // the legacy cell is omitted even when no registered cell exists.
    if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
      Logger2.warn("syscellprd", "getCellLocation: no loc permission");
      return null;
    }
    try {
      // A registered modern cell already stands for the serving cell, so returning null keeps
      // buildCellInfos from adding it a second time.
      if (registeredOnly && cellInfos != null && cellInfos.size() > 0) {
        for (CellInfo cellInfo : cellInfos) {
          if (cellInfo != null && cellInfo.isRegistered()) {
            return null;
          }
        }
      }
      return telephonyManager.getCellLocation();
    } catch (Exception e) {
      Logger2.error("syscellprd", "", e);
      return null;
    }
  }

  @Override
  public final boolean removeCellStatusListener(CellResultListener cellResultListener) {
    if (!SystemServices.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
      Logger2.warn("syscellprd", "removeCellStatusListener: no loc permission");
      return false;
    }
    try {
      CellStateListener cellStateListener = this.phoneStateListener;
      if (cellStateListener != null) {
        telephonyManager.listen(cellStateListener, PhoneStateListener.LISTEN_NONE);
      }
    } catch (Exception e) {
      Logger2.error("syscellprd", "", e);
    }
    return true;
  }

  /**
   * Converts platform cells first, then appends at most one legacy cell, so the result never mixes
   * the two orders. Null inputs contribute nothing, and both null give an empty list, never null.
   */
  public final ArrayList buildCellInfos(List<CellInfo> systemCells,
      CellLocation currentCellLocation) {
    CellInfo2 cellInfo;
    // Fallback MCC and MNC pair shared by both halves of the method; the legacy half may replace
    // this local with a split of a fresh operator string.
    String[] defaultMccMnc = SystemServices.unknownCellIds;
    // Created before any conversion, so a failure in either half still returns whatever was added
    // so far rather than null.
    ArrayList<CellInfo2> resultCellList = new ArrayList<>();

    if (systemCells != null) {
      String networkOperator = getNetworkOperator();
      // Stays null when the input list is empty, so the empty case adds nothing to the result.
      ArrayList<CellInfo2> locatedCells = null;
      try {
        int cellCount = systemCells.size();
        if (cellCount > 0) {
          locatedCells = new ArrayList<>();
          String[] mccMnc;
          // The operator string splits after three characters: "310260" gives {"310", "260"}.
          // Strings shorter than 4 characters fall back to the unknown ids, which must hold at
          // least two elements.
          if (!AppUtils.isEmpty(networkOperator) && networkOperator.length() >= 4) {
            mccMnc = new String[]{networkOperator.substring(0, 3),
                networkOperator.substring(3)};
          } else {
            mccMnc = defaultMccMnc;
          }
          // Platform cells of any other type leave cellInfo null, are not added, and get no
          // timestamps.
          for (CellInfo systemCell : systemCells) {
            cellInfo = null;
            // CDMA identities carry no MCC or MNC, so the operator's split values are used.
            if (systemCell instanceof CellInfoCdma) {
              CellInfoCdma cell = (CellInfoCdma) systemCell;
              CellIdentityCdma cellIdentity = cell.getCellIdentity();
              // The CDMA record takes no MCC or MNC from the cell itself, so every CDMA cell in
              // one call gets the same operator-derived pair.
              CdmaCellInfo cdmaCellInfo = new CdmaCellInfo(cell.isRegistered(), true);
              cdmaCellInfo.mcc = mccMnc[0];
              cdmaCellInfo.mnc = mccMnc[1];
              cdmaCellInfo.latitude = cellIdentity.getLatitude();
              cdmaCellInfo.longitude = cellIdentity.getLongitude();
              cdmaCellInfo.systemId = cellIdentity.getSystemId();
              cdmaCellInfo.networkId = cellIdentity.getNetworkId();
              cdmaCellInfo.baseStationId = cellIdentity.getBasestationId();
              cdmaCellInfo.signalStrength = cell.getCellSignalStrength().getCdmaDbm();
              cdmaCellInfo.asuLevel = cell.getCellSignalStrength().getAsuLevel();
              locatedCells.add(cdmaCellInfo);
              cellInfo = cdmaCellInfo;
            } else if (systemCell instanceof CellInfoGsm) {
              CellInfoGsm cell = (CellInfoGsm) systemCell;
              CellIdentityGsm cellIdentity = cell.getCellIdentity();
              CellInfoGsm2 gsmCellInfo = new CellInfoGsm2(cell.isRegistered(), true);
              gsmCellInfo.mcc = String.valueOf(cellIdentity.getMcc());
              gsmCellInfo.mnc = String.valueOf(cellIdentity.getMnc());
              gsmCellInfo.lac = cellIdentity.getLac();
              gsmCellInfo.cid = cellIdentity.getCid();
              gsmCellInfo.signalStrength = cell.getCellSignalStrength().getDbm();
              gsmCellInfo.asuLevel = cell.getCellSignalStrength().getAsuLevel();
              gsmCellInfo.arfcn = cellIdentity.getArfcn();
              gsmCellInfo.bsic = cellIdentity.getBsic();
              gsmCellInfo.timingAdvance = cell.getCellSignalStrength().getTimingAdvance();
              locatedCells.add(gsmCellInfo);
              cellInfo = gsmCellInfo;
            } else if (systemCell instanceof CellInfoWcdma) {
              CellInfoWcdma cell = (CellInfoWcdma) systemCell;
              CellIdentityWcdma cellIdentity = cell.getCellIdentity();
              LteCellInfo lteCellInfo = new LteCellInfo(cell.isRegistered(), true);
              lteCellInfo.mcc = String.valueOf(cellIdentity.getMcc());
              lteCellInfo.mnc = String.valueOf(cellIdentity.getMnc());
              lteCellInfo.lac = cellIdentity.getLac();
              lteCellInfo.cid = cellIdentity.getCid();
              lteCellInfo.psc = cellIdentity.getPsc();
              lteCellInfo.signalStrength = cell.getCellSignalStrength().getDbm();
              lteCellInfo.asuLevel = cell.getCellSignalStrength().getAsuLevel();
              lteCellInfo.uarfcn = cellIdentity.getUarfcn();
              locatedCells.add(lteCellInfo);
              cellInfo = lteCellInfo;
            } else if (systemCell instanceof CellInfoLte) {
              CellInfoLte cell = (CellInfoLte) systemCell;
              CellIdentityLte cellIdentity = cell.getCellIdentity();
              CellInfoLte2 lteCellInfo2 = new CellInfoLte2(cell.isRegistered());
              lteCellInfo2.mcc = String.valueOf(cellIdentity.getMcc());
              lteCellInfo2.mnc = String.valueOf(cellIdentity.getMnc());
              lteCellInfo2.tac = cellIdentity.getTac();
              lteCellInfo2.ci = cellIdentity.getCi();
              lteCellInfo2.pci = cellIdentity.getPci();
              lteCellInfo2.signalStrength = cell.getCellSignalStrength().getDbm();
              lteCellInfo2.asuLevel = cell.getCellSignalStrength().getAsuLevel();
              lteCellInfo2.earfcn = cellIdentity.getEarfcn();
              lteCellInfo2.timingAdvance = cell.getCellSignalStrength().getTimingAdvance();
              lteCellInfo2.rsrp = cell.getCellSignalStrength().getRsrp();
              lteCellInfo2.rsrq = cell.getCellSignalStrength().getRsrq();
              lteCellInfo2.rssnr = cell.getCellSignalStrength().getRssnr();
              locatedCells.add(lteCellInfo2);
              cellInfo = lteCellInfo2;
            } else if (systemCell instanceof CellInfoNr) {
              CellInfoNr cell = (CellInfoNr) systemCell;
              // The casts are needed because CellInfoNr returns the general identity and
              // signal-strength types.
              CellIdentityNr cellIdentity = (CellIdentityNr) cell.getCellIdentity();
              CellSignalStrengthNr strengthNr =
                  (CellSignalStrengthNr) cell.getCellSignalStrength();
              NrCellInfo nrCellInfo = new NrCellInfo(cell.isRegistered());
              // A null or empty MCC or MNC string is stored as "0".
              nrCellInfo.mcc = AppUtils.isEmpty(cellIdentity.getMccString()) ? "0" : String.valueOf(cellIdentity.getMccString());
              nrCellInfo.mnc = AppUtils.isEmpty(cellIdentity.getMncString()) ? "0" : String.valueOf(cellIdentity.getMncString());
              nrCellInfo.tac = cellIdentity.getTac();
              // Unavailable TAC: fall back to the vendor-specific lookup
              if (nrCellInfo.tac == Integer.MAX_VALUE && AppUtils.isHuawei()) {
                int hwTac;
                if (AppUtils.isHuawei()) {
                  try {
                    hwTac = AppUtils.invokeHwTac(cellIdentity);
                  } catch (Exception e) {
                    // If the vendor lookup throws, TAC stays Integer.MAX_VALUE.
                    hwTac = Integer.MAX_VALUE;
                  }
                } else {
                  hwTac = Integer.MAX_VALUE;
                }
                nrCellInfo.tac = hwTac;
              }
              nrCellInfo.pci = cellIdentity.getPci();
              nrCellInfo.nci = cellIdentity.getNci();
              nrCellInfo.signalStrength = strengthNr.getSsRsrp();
              nrCellInfo.asuLevel = strengthNr.getAsuLevel();
              nrCellInfo.nrarfcn = cellIdentity.getNrarfcn();
              nrCellInfo.signalLevel = strengthNr.getSsRsrq();
              nrCellInfo.timingAdvance = strengthNr.getSsSinr();
              locatedCells.add(nrCellInfo);
              cellInfo = nrCellInfo;
            }
            if (cellInfo != null) {
              // getTimeStamp is in nanoseconds: 5,000,000,000 ns becomes 5000 ms.
              cellInfo.lastUpdateSystemMills = systemCell.getTimeStamp() / 1000000;
              // On API level 30 and above the platform's millisecond timestamp is used; below that
              // the nanosecond stamp is divided down as above. Either value is passed through
              // elapsedRealtimeCorrected, so timestamp and lastUpdateSystemMills can differ.
              cellInfo.timestamp = SystemServices.elapsedRealtimeCorrected(Build.VERSION.SDK_INT >= 30 ? systemCell.getTimestampMillis() : systemCell.getTimeStamp() / 1000000);
            }
          }
        }
      } catch (Throwable th) {
        Logger2.error("FPSUtils", "", th);
      }
      // A throwable mid-loop still keeps the cells converted before it, since they were added to
      // locatedCells as they went.
      if (locatedCells != null) {
        resultCellList.addAll(locatedCells);
      }
    }

    if (currentCellLocation != null) {
      // Copied into a local once so that the GSM and CDMA branches read the same snapshot of the
      // field.
      SignalStrength currentSignalStrength = this.signalStrength;
      String networkOperator = getNetworkOperator();
      ArrayList<CellInfo2> cellList = new ArrayList<>();

      try {
        // The operator is read again here. The unknown ids stay in place if it is too short.
        if (!AppUtils.isEmpty(networkOperator) && networkOperator.length() >= 4) {
          defaultMccMnc = new String[]{networkOperator.substring(0, 3),
              networkOperator.substring(3)};
        }

        if (currentCellLocation instanceof GsmCellLocation) {
          GsmCellLocation gsmLocation = (GsmCellLocation) currentCellLocation;
          // The legacy GSM location becomes a registered cell holding the operator-derived MCC and
          // MNC; asuLevel, arfcn and timing fields are left at their defaults.
          CellInfoGsm2 gsmCellInfo = new CellInfoGsm2(true, false);
          gsmCellInfo.mcc = defaultMccMnc[0];
          gsmCellInfo.mnc = defaultMccMnc[1];
          gsmCellInfo.lac = gsmLocation.getLac();
          gsmCellInfo.cid = gsmLocation.getCid();
          gsmCellInfo.psc = gsmLocation.getPsc();
          // For example, GSM ASU 20 gives 20 * 2 - 113 = -73 dBm. Without a stored SignalStrength,
          // the field keeps its default.
          if (currentSignalStrength != null) {
            // ASU to dBm; 99 means unknown
            int gsmSignalStrength = currentSignalStrength.getGsmSignalStrength();
            gsmCellInfo.signalStrength =
                gsmSignalStrength != 99 ? (gsmSignalStrength * 2) - 113 : Integer.MAX_VALUE;
          }
          // Legacy locations have no timestamp of their own, so the read time is used.
          gsmCellInfo.lastUpdateSystemMills = SystemClock.elapsedRealtime();
          cellList.add(gsmCellInfo);
        } else if (currentCellLocation instanceof CdmaCellLocation) {
          CdmaCellLocation cdmaLocation = (CdmaCellLocation) currentCellLocation;
          // Mirrors the GSM branch, but the stored CDMA dBm value is copied directly with no ASU
          // conversion.
          CdmaCellInfo cdmaCellInfo = new CdmaCellInfo(true, false);
          cdmaCellInfo.mcc = defaultMccMnc[0];
          cdmaCellInfo.mnc = defaultMccMnc[1];
          cdmaCellInfo.latitude = cdmaLocation.getBaseStationLatitude();
          cdmaCellInfo.longitude = cdmaLocation.getBaseStationLongitude();
          cdmaCellInfo.systemId = cdmaLocation.getSystemId();
          cdmaCellInfo.networkId = cdmaLocation.getNetworkId();
          cdmaCellInfo.baseStationId = cdmaLocation.getBaseStationId();
          if (currentSignalStrength != null) {
            cdmaCellInfo.signalStrength = currentSignalStrength.getCdmaDbm();
          }
          cdmaCellInfo.lastUpdateSystemMills = SystemClock.elapsedRealtime();
          cellList.add(cdmaCellInfo);
        }
      } catch (Throwable th) {
        Logger2.error("FPSUtils", "", th);
      }
      // A legacy location of any other subclass, or one whose conversion throws before its add
      // call, leaves cellList empty, so only platform cells are returned.
      resultCellList.addAll(cellList);
    }
    return resultCellList;
  }

  @Override
  public final List getCellList() {
    if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
      Logger2.warn("syscellprd", "getCellList: no loc permission");
      return new ArrayList(0);
    }
    try {
      List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
      // The same platform list goes to getCellLocation first, so that with registeredOnly set a
      // registered platform cell suppresses the legacy cell and the serving cell is not listed
      // twice.
      return buildCellInfos(cellInfoList, getCellLocation(cellInfoList));
    } catch (SecurityException e) {
      Logger2.error("syscellprd", "", e);
      return null;
    } catch (Exception e2) {
      Logger2.error("syscellprd", "", e2);
      return null;
    }
  }

  @Override
  public final int getConnectionType() {
    int i = 0;
    try {
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      if (activeNetworkInfo != null) {
        if (activeNetworkInfo.getType() == 1) {
          i = 2;
        }
        else if (activeNetworkInfo.getType() == 0) {
          i = 1;
        }
      }
    } catch (Exception e) {
      Logger2.error("syscellprd", "", e);
    }
    return i;
  }

  @Override
  public final boolean addCellStatusListener(CellResultListener callback, LooperHandler looper) {
    boolean z = false;
    if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
      Logger2.warn("syscellprd", "addCellStatusListener: no loc permission");
      return false;
    }
    // Stored before registering, so it stays set even if listen() is skipped or throws.
    this.cellStatusListener = callback;
    try {
      // Event mask for listen(); the smaller set is used without phone state permission
      int requestEventFlag = 1360;
      // Below API level 31 the full mask is always requested, whatever the phone state permission.
      if (Build.VERSION.SDK_INT >= 31) {
        if (!SystemServices.hasPermission("android.permission.READ_PHONE_STATE")) {
          Logger2.warn("syscellprd", "no phone state");
          // The reduced mask is 1360 - 1024. Only the 1024 bit is dropped.
          requestEventFlag = 336;
        }
      }

      // With a null listener the stored callback stays set but the method returns false.
      CellStateListener change = this.phoneStateListener;
      if (change != null) {
        telephonyManager.listen(change, requestEventFlag);
        z = true;
      }
    } catch (Exception e) {
      Logger2.error("syscellprd", "", e);
    }
    return z;
  }

  @Override
  public final boolean requestCellUpdate() {
    if (!SystemServices.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
      Logger2.warn("syscellprd", "requestCellUpdate: no loc permission");
      return false;
    }
    try {
      telephonyManager.requestCellInfoUpdate(MainExecutor.executor, cellInfoCallback);
      return true;
    } catch (Exception e) {
      Logger2.error("syscellprd", "", e);
    }
    return false;
  }
}
