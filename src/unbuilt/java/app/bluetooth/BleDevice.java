/*
 * Extends the Bluetooth device record with txPower, which starts at 127 like rssi, and a toString
 * that lists every inherited field plus txPower.
 */
package app.bluetooth;

public class BleDevice extends BluetoothDevice2
{
    // 原始TxPower
    public int txPower = 127;

    @Override
    public String toString()
    {
        return "AmapBLEDevice{, name=" + this.name + ", mac=" + this.amac + ", bonded=" + this.bonded + ", connected=" + this.connected + ", rssi=" + this.rssi + ", txPower=" + this.txPower + ", type=" + this.type + ", mainDeviceType=" + this.mainDeviceType + ", subDeviceType=" + this.subDeviceType + ", systemUtcTime=" + this.systemUtcTime + ", systemTickTime=" + this.systemTickTime + "}";
    }
}
