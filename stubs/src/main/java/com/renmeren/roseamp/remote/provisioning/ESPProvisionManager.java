/*
 * Stand-in for Espressif's ESP provisioning library (com.espressif.provisioning), which no
 * package registry here serves. It talks to the amp's plain HTTP provisioning endpoints
 * (GET /prov/scan, POST /prov/config on port 80 of the amp's provisioning address) instead of
 * Espressif's protocomm/Security1 protocol.
 */
package com.renmeren.roseamp.remote.provisioning;

import android.content.Context;

/** Keeps the one device being provisioned, from the search screen to ProvisionLanding. */
public class ESPProvisionManager {

    private static ESPProvisionManager instance;

    private ESPDevice espDevice;

    private ESPProvisionManager() {
    }

    public static synchronized ESPProvisionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ESPProvisionManager();
        }
        return instance;
    }

    /**
     * Creates (and keeps) the device to provision. The stand-in only knows the amp's access
     * point reached over plain HTTP, so the transport and security only name that case.
     */
    public ESPDevice createESPDevice(ESPConstants.TransportType transportType,
                                     ESPConstants.SecurityType securityType) {
        espDevice = new ESPDevice();
        return espDevice;
    }

    /** The device made by the last createESPDevice, or null if none was made. */
    public ESPDevice getEspDevice() {
        return espDevice;
    }
}
