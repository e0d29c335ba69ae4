/*
 * Plain holder for three device identifier strings. The getters and setters do no checks, so any
 * value that is never set stays null. The fields start with capitals, so each setter assigns
 * without needing this.
 */
package com.u8.sdk.ad;

public class DeviceOneUdidInfo {
    private String DeviceAndroidUdid; //设备认证的唯一设备ID
    private String DeviceDXUdid;
    private String DeviceTDUdid;

    public String getDeviceDXUdid() {
        return DeviceDXUdid;
    }

    public void setDeviceDXUdid(String deviceDXUdid) {
        DeviceDXUdid = deviceDXUdid;
    }

    public String getDeviceTDUdid() {
        return DeviceTDUdid;
    }

    public void setDeviceTDUdid(String deviceTDUdid) {
        DeviceTDUdid = deviceTDUdid;
    }

    public String getDeviceAndroidUdid() {
        return DeviceAndroidUdid;
    }

    public void setDeviceAndroidUdid(String deviceAndroidUdid) {
        DeviceAndroidUdid = deviceAndroidUdid;
    }
}
