package com.renmeren.roseamp.remote.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services that talk to an amp (http://ip/) and runs their calls.
 */
public class AmpServiceGenerator {

    // the UI code expects the answers on the main thread
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    public static <S> S createService(Class<S> serviceClass, String ip, int timeoutSeconds) {
        return createService(serviceClass, "http://" + ip + "/", (long) timeoutSeconds);
    }

    static <S> S createService(Class<S> serviceClass, String baseUrl, long timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    public static <T> void request(Call<T> call, Context context, final RequestEvent event) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    event.mListener.onResponse(response);
                } else {
                    event.mListener.onError(new ResultStatus());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                event.mListener.onFailure(call, t);
            }
        });
    }

    public static class RequestEvent {
        private final onListener mListener;

        public RequestEvent(onListener listener) {
            mListener = listener;
        }

        public interface onListener {
            void onResponse(Response<?> networkResponse);

            void onError(ResultStatus message);

            void onFailure(Call<?> call, Throwable throwable);
        }
    }
}
