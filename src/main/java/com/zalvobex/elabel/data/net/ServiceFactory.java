/*
 * Keeps one Retrofit instance and one proxy per service interface, both built lazily on the first
 * create. Every request passes an OkHttp interceptor that strips the Domain-Name header and, when
 * SharedPrefs holds an access token, adds it as a Bearer Authorization header. Bodies are read as
 * plain strings or parsed with the app's shared ELApp.gson, and calls may return RxJava 2 types.
 * clear drops the cached instances, so the next create rebuilds them and reads baseUrl again.
 */
package com.zalvobex.elabel.data.net;

import android.text.TextUtils;

import com.zalvobex.elabel.ELApp;
import com.zalvobex.elabel.base.SharedPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services. The server's address is the setting "baseUrl" (system property
 * elabel.baseUrl, else http://127.0.0.1:8080/); every request carries the stored access token.
 */
public class ServiceFactory {

    /**
     * Cache keyed by service interface, guarded by the class lock that both create and clear take.
     */
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            service = retrofit().create(type);
            services.put(type, service);
        }
        // The cast cannot fail, because each entry was created from the same type it is stored
        // under.
        return type.cast(service);
    }

    /** Drops the built services, so the next call builds them anew. */
    public static synchronized void clear() {
        services.clear();
        // Nulling retrofit also drops its OkHttpClient, so the base URL, the timeouts and the
        // interceptor are all built fresh on the next create.
        retrofit = null;
    }

    public static String baseUrl() {
        return System.getProperty("elabel.baseUrl", "http://127.0.0.1:8080/");
    }

    /**
     * Called only from create while it holds the class lock, so two threads cannot build two
     * clients at once.
     */
    private static Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // Domain-Name only chose among the maker's hosts: one server serves all here.
                        Request.Builder request = chain.request().newBuilder().removeHeader("Domain-Name");
                        // The token is read for each request rather than when the client is built,
                        // so a newly stored token is used on the very next call.
                        String token = SharedPrefs.getInstance().getString("accessToken");
                        if (!TextUtils.isEmpty(token)) {
                            request.header("Authorization", "Bearer " + token);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            // Converter order matters: Retrofit asks the scalars converter first, which handles
            // String and primitive types, and every other type falls through to Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(ELApp.gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
