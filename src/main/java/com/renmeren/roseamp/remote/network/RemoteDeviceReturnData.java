package com.renmeren.roseamp.remote.network;

/** Passed to DeviceAPICall.DeviceInfoListener.onResponse. */
public class RemoteDeviceReturnData {
}
