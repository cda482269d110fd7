package com.renmeren.roseamp.remote.nsdhelper;

/**
 * Events of an {@link NsdHelper}. Every call arrives on the main thread.
 */
public interface NsdListener {

    // a service was found and then resolved (name and host IP known)
    void onNsdServiceResolved(NsdService service);

    // a service was found (not resolved yet: no host IP)
    void onNsdServiceFound(NsdService service);

    // a service left the network
    void onNsdServiceLost(NsdService service);

    // the discovery ended (stopped, or it could not start or stop)
    void onNsdDiscoveryFinished();

    // something failed: errorCode is NsdManager's FAILURE_*, errorSource the service type or name
    void onNsdError(String errorMessage, int errorCode, String errorSource);

    // a service of ours was registered (NsdHelper registers none at present)
    void onNsdRegistered(NsdService service);
}
