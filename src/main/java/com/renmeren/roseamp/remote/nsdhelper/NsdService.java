package com.renmeren.roseamp.remote.nsdhelper;

/**
 * A service seen on the network: its name and, once resolved, its host IP.
 */
public class NsdService {

    private final String mName;
    private final String mHostIp;

    NsdService(String name, String hostIp) {
        mName = name != null ? name : "";
        mHostIp = hostIp;
    }

    // never null ("" when NsdManager gave none)
    public String getName() {
        return mName;
    }

    // null until the service is resolved
    public String getHostIp() {
        return mHostIp;
    }

    @Override
    public String toString() {
        return "NsdService{name=" + mName + ", hostIp=" + mHostIp + "}";
    }
}
