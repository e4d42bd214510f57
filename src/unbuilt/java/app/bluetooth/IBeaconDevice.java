/*
 * Beacon record that adds major, minor, uuid and distance to the BLE device fields; its toString
 * prints these with every inherited field on one line.
 */
package app.bluetooth;

public final class IBeaconDevice extends BleDevice
{
    // IBeacon的Major值
    public int major;
    // IBeacon的Minor值
    public int minor;
    // uuid
    public String uuid;
    // 估算距离
    public double distance;

    /**
     * Runs the parent initialisers, so rssi and txPower start at 127.
     */
    public IBeaconDevice()
    {
    }

    @Override
    public final String toString()
    {
        return "AmapIBeaconDevice{uuid=" + this.uuid + ", major=" + this.major + ", minor=" + this.minor + ", name=" + this.name + ", mac=" + this.amac + ", bonded=" + this.bonded + ", connected=" + this.connected + ", rssi=" + this.rssi + ", txPower=" + this.txPower + ", distance=" + this.distance + ", type=" + this.type + ", mainDeviceType=" + this.mainDeviceType + ", subDeviceType=" + this.subDeviceType + ", systemUtcTime=" + this.systemUtcTime + ", systemTickTime=" + this.systemTickTime + "}";
    }
}
