/*
 * Carries the device information fields as plain strings, one per field. Each field stays null
 * until a caller sets it, since nothing here fills them. The constructor's byte argument is never
 * read.
 */
package app.location.core;

/**
 * The device information sent with a location request, one text per field.
 */
public class DeviceInfoBundle {
    public String imei;
    public String imsi;
    public String deviceCode;
    public String displayName;
    public String model;
    public String manufacturer;
    public String device;
    public String cpuInfo;
    public String memInfo;
    public String sdkInt;
    public String wifiMac;
    public String screenSize;
    public String networkType;
    public String signalLevel;
    public String operatorName;
    public String mnc;
    public String reserved;
    public String reservedExtra;
    public String spareFirst;
    public String spareSecond;
    public String unusedFirst;
    public String unusedSecond;
    public String sdkVersion;
    public String subscriberId;
    public String extras;
    public String channelId;

    public DeviceInfoBundle(byte unused) {
    }
}
