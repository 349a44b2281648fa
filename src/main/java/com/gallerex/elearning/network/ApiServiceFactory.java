/*
 * Builds a Retrofit instance for one base URL. It parses bodies with Gson and posts every callback
 * to the main looper, so listeners may touch views directly.
 */
package com.gallerex.elearning.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST client for one URL, with Gson bodies and the callbacks on the main thread.
 */
public final class ApiServiceFactory {

    /**
     * One executor is shared by every client. Each callback is queued on the main thread's handler
     * rather than run on the network thread.
     */
    static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private ApiServiceFactory() {
    }

    public static Retrofit create(String url) {
        return new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
}
