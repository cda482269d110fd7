package com.renmeren.roseamp.remote.nsdhelper;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Finds services on the local network with NsdManager (DNS-SD) and resolves them one at a time.
 * Call it from the main thread; the listener is called on the main thread too.
 */
public class NsdHelper {

    private final NsdManager mNsdManager;
    private final NsdListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    // the running discovery (null when none)
    private Discovery mDiscovery;

    // NsdManager resolves one service at a time: the others wait here
    private final LinkedList<NsdServiceInfo> mResolveQueue = new LinkedList<>();
    /**
     * The service whose resolve is in flight, or null. It is never in mResolveQueue at the same
     * time, so a service found again while it resolves is queued once more.
     */
    private NsdServiceInfo mResolving;

    public NsdHelper(Context context, NsdListener listener) {
        // the application context: NsdManager must not hold on to an activity
        Context app = context.getApplicationContext();
        // Falls back to the given context when there is no application context.
        mNsdManager = (NsdManager) (app != null ? app : context).getSystemService(Context.NSD_SERVICE);
        mListener = listener;
    }

    // starts discovering serviceType (e.g. "_http._tcp."); a discovery already running is replaced
    public void startDiscovery(String serviceType) {
        if (mDiscovery != null) {
            Discovery old = mDiscovery;
            mDiscovery = null;
            // Once cleared, the old listener's onDiscoveryStopped reports nothing and its failure
            // callbacks return early, so only the new discovery ends with onNsdDiscoveryFinished.
            old.mReportEnd = false;   // replaced, not finished
            stopQuietly(old);
        }
        // A resolve already in flight keeps going. Its result is dropped by the owner check in
        // Resolve, because mDiscovery is now a different object.
        mResolveQueue.clear();        // the new discovery finds them again
        mDiscovery = new Discovery(serviceType);
        try {
            mNsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, mDiscovery);
        } catch (IllegalArgumentException e) {
            // refused (bad type): stopDiscovery still ends it with onNsdDiscoveryFinished
            mListener.onNsdError("Starting discovery failed", NsdManager.FAILURE_INTERNAL_ERROR, serviceType);
        }
    }

    // stops the running discovery and its resolves still to come; onNsdDiscoveryFinished follows.
    // Does nothing when none runs
    public void stopDiscovery() {
        if (mDiscovery == null) return;
        Discovery d = mDiscovery;
        mDiscovery = null;
        mResolveQueue.clear();
        if (!stopQuietly(d)) {
            // NsdManager no longer knew it: end it here
            finished(d);
        }
    }

    private boolean stopQuietly(Discovery d) {
        try {
            mNsdManager.stopServiceDiscovery(d);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // reports the end of a discovery once
    private void finished(Discovery d) {
        // stopDiscovery's fallback, onDiscoveryStopped and the failure callbacks can all reach
        // here, but the listener hears the end only once per discovery.
        if (!d.mReportEnd) return;
        d.mReportEnd = false;
        mListener.onNsdDiscoveryFinished();
    }

    @SuppressWarnings("deprecation")  // resolveService: still the call that works on every API level
    private void resolveNext() {
        // Keeps at most one resolve in flight. Each one that ends calls back through resolveDone,
        // which starts the next.
        if (mResolving != null || mResolveQueue.isEmpty()) return;
        mResolving = mResolveQueue.poll();
        try {
            mNsdManager.resolveService(mResolving, new Resolve(mResolving));
        } catch (IllegalArgumentException e) {
            // A refused resolve counts as done, so the queue moves on. The recursion is at most as
            // deep as the queue is long.
            mResolving = null;
            mListener.onNsdError("Resolve failed", NsdManager.FAILURE_INTERNAL_ERROR, e.getMessage());
            resolveNext();
        }
    }

    // the resolve of this service (if in flight) is over: go on with the next one
    private void resolveDone(NsdServiceInfo info) {
        // Matches by name and type, not by instance, and clears only that one. A late callback for
        // some other service leaves the current resolve in place.
        if (mResolving != null && sameService(mResolving, info)) {
            mResolving = null;
        }
        resolveNext();
    }

    private static boolean sameService(NsdServiceInfo a, NsdServiceInfo b) {
        return TextUtils.equals(a.getServiceName(), b.getServiceName())
                && TextUtils.equals(a.getServiceType(), b.getServiceType());
    }

    // NsdManager may call back on its own thread: run on the main thread
    private void onMain(Runnable r) {
        // Already on the main thread: runs at once. Otherwise the post keeps the callbacks in
        // their arrival order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    // one discovery run (a new listener each time: NsdManager refuses a listener twice)
    private class Discovery implements NsdManager.DiscoveryListener {
        final String mType;
        boolean mReportEnd = true;

        Discovery(String type) {
            mType = type;
        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
        }

        @Override
        public void onServiceFound(final NsdServiceInfo info) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (mDiscovery != Discovery.this) return;   // already stopped
                    // Reported on every find, repeats included. The resolve is queued only once
                    // per name and type.
                    mListener.onNsdServiceFound(new NsdService(info.getServiceName(), null));
                    for (NsdServiceInfo queued : mResolveQueue) {
                        if (sameService(queued, info)) return;  // already waiting
                    }
                    mResolveQueue.add(info);
                    resolveNext();
                }
            });
        }

        @Override
        public void onServiceLost(final NsdServiceInfo info) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // There is no check that this is still the running discovery. Lost services
                    // are taken out of the queue and reported even after a stop.
                    Iterator<NsdServiceInfo> it = mResolveQueue.iterator();
                    while (it.hasNext()) {
                        if (sameService(it.next(), info)) it.remove();
                    }
                    mListener.onNsdServiceLost(new NsdService(info.getServiceName(), null));
                }
            });
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    finished(Discovery.this);
                }
            });
        }

        @Override
        public void onStartDiscoveryFailed(final String serviceType, final int errorCode) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // Only clears mDiscovery if no newer discovery has taken its place.
                    if (mDiscovery == Discovery.this) mDiscovery = null;
                    if (!mReportEnd) return;   // replaced meanwhile
                    mListener.onNsdError("Starting discovery failed", errorCode, serviceType);
                    finished(Discovery.this);
                }
            });
        }

        @Override
        public void onStopDiscoveryFailed(final String serviceType, final int errorCode) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (!mReportEnd) return;   // replaced meanwhile
                    mListener.onNsdError("Stopping discovery failed", errorCode, serviceType);
                    finished(Discovery.this);
                }
            });
        }
    }

    // the resolve of one service (a new listener each time, like Discovery)
    private class Resolve implements NsdManager.ResolveListener {
        final NsdServiceInfo mRequest;
        /**
         * Set when resolveNext builds it, so this is the discovery running at that moment.
         */
        final Discovery mOwner = mDiscovery;   // the discovery that found it

        Resolve(NsdServiceInfo request) {
            mRequest = request;
        }

        @Override
        @SuppressWarnings("deprecation")  // getHost: still the call that works on every API level
        public void onServiceResolved(final NsdServiceInfo info) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // Falls back to the requested name when the resolved info has none.
                    String name = info.getServiceName() != null ? info.getServiceName() : mRequest.getServiceName();
                    InetAddress host = info.getHost();
                    String hostIp = host != null ? host.getHostAddress() : null;
                    // The queue moves on before the owner check, so a dropped result still frees
                    // NsdManager for the next service.
                    resolveDone(mRequest);
                    if (mDiscovery != mOwner) return;   // its discovery was stopped or replaced meanwhile
                    mListener.onNsdServiceResolved(new NsdService(name, hostIp));
                }
            });
        }

        @Override
        public void onResolveFailed(final NsdServiceInfo info, final int errorCode) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    resolveDone(mRequest);
                    mListener.onNsdError("Resolve failed", errorCode, mRequest.getServiceName());
                }
            });
        }
    }
}
