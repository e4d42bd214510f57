/*
 * Serializable record of one Bluetooth device, holding the name, pairing and connection flags, the
 * long amac, rssi, and the type and category codes. It also carries two timestamps taken at
 * construction, and subclasses add BLE and beacon fields on top.
 */
package app.bluetooth;

import android.os.SystemClock;

import app.gnss.AppUtils;

import java.io.Serializable;

public class BluetoothDevice2 implements Serializable
{

    public long systemUtcTime;
    public long systemTickTime;
    // 蓝牙设备所属的主类别
    public int mainDeviceType;
    // 蓝牙设备所属的子类别
    public int subDeviceType;
    // 蓝牙名称
    public String name;
    // 值为true表示配对，false表示未配对。
    public boolean bonded;
    public int type;
    // 蓝牙连接状态。值为true表示已连接，false表示未连接
    public boolean connected;
    // Bluetooth MAC address
    public long amac;
    public int rssi = 127;

    public BluetoothDevice2()
    {
        // Timestamps are taken only when AppUtils.timeSource is set; otherwise both stay 0 unless
        // assigned later.
        if (AppUtils.timeSource != null)
        {
            this.systemUtcTime = System.currentTimeMillis();
            this.systemTickTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public String toString()
    {
        return "AmapBluetoothDevice{name=" + this.name + ", mac=" + this.amac + ", bonded=" + this.bonded + ", connected=" + this.connected + ", type=" + this.type + ", rssi=" + this.rssi + ", mainDeviceType=" + this.mainDeviceType + ", subDeviceType=" + this.subDeviceType + ", systemUtcTime=" + this.systemUtcTime + ", systemTickTime=" + this.systemTickTime + "}";
    }
}
