/*
 * Stand-in for Espressif's ESP provisioning library (com.espressif.provisioning), which no
 * package registry here serves. It talks to the amp's plain HTTP provisioning endpoints
 * (GET /prov/scan, POST /prov/config on port 80 of the amp's provisioning address) instead of
 * Espressif's protocomm/Security1 protocol.
 */
package com.renmeren.roseamp.remote.provisioning;

/** The constants the app passes to {@link ESPProvisionManager#createESPDevice}. */
public final class ESPConstants {

    private ESPConstants() {
    }

    /** How the phone reaches the amp while provisioning: the amp's own access point. */
    public enum TransportType {
        TRANSPORT_SOFTAP
    }

    /** Kept for the caller's sake; the stand-in sends the credentials over plain HTTP. */
    public enum SecurityType {
        SECURITY_1
    }
}
