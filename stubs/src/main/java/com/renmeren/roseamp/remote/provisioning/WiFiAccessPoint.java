/*
 * Stand-in for Espressif's ESP provisioning library (com.espressif.provisioning), which no
 * package registry here serves. It talks to the amp's plain HTTP provisioning endpoints
 * (GET /prov/scan, POST /prov/config on port 80 of the amp's provisioning address) instead of
 * Espressif's protocomm/Security1 protocol.
 */
package com.renmeren.roseamp.remote.provisioning;

/** A Wi-Fi network the amp sees (one entry of GET /prov/scan). security 0 = open. */
public class WiFiAccessPoint {

    private String wifiName;
    private int rssi;
    private int security;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }
}
