package com.renmeren.roseamp.remote.network;

import android.content.Context;

import retrofit2.Call;

/**
 * Builds the services of the firmware-information server and runs their calls.
 * Its address is the system property "roseamp.server.url" (tests and runs point it at a loopback server).
 */
public class ServerServiceGenerator {

    public static final String SERVER_URL_PROPERTY = "roseamp.server.url";
    private static final String DEFAULT_SERVER_URL = "http://files.vendor.example/";

    public static <S> S createService(Class<S> serviceClass, int timeoutSeconds) {
        String baseUrl = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        return AmpServiceGenerator.createService(serviceClass, baseUrl, (long) timeoutSeconds);
    }

    public static <T> void request(Call<T> call, Context context, RequestEvent event) {
        AmpServiceGenerator.request(call, context, event);
    }

    public static class RequestEvent extends AmpServiceGenerator.RequestEvent {
        public RequestEvent(onListener listener) {
            super(listener);
        }

        public interface onListener extends AmpServiceGenerator.RequestEvent.onListener {
        }
    }
}
