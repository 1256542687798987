package com.zalvobex.elabel;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.zalvobex.elabel.base.AppInitializer;
import com.zalvobex.elabel.util.CommonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class ELApp extends Application {
    private static ELApp instance;
    public static Gson gson;
    /** Ends the MQTT client id, so this app's connection is told apart from other apps of the account. */
    public static String clientIdSuffix = "_elabel";

    @Override
    public void onCreate() {
        super.onCreate();
        // 标记为app实例
        instance = this;
        AppInitializer.getInstance().init(this);
        initRxErrorHandler();
        //设置应用夜间模式
        AppCompatDelegate.setDefaultNightMode(1);

    }

    /**
     * RxJava2异常处理
     */
    private void initRxErrorHandler() {
        // Installs a process-wide handler that logs only the throwable's message, without its
        // stack trace.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                CommonUtils.log("rxJavaErrorHandler: " + throwable.getMessage());
            }
        });
    }

    /**
     * 返回app实例
     */
    public static ELApp getInstance() {
        return instance;
    }

    static {
        // Runs once at class load, before onCreate, so gson exists before any instance does.
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        gson = builder.create();
    }
}
