package com.zalvobex.elabel;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.zalvobex.elabel.base.AppInitializer;
import com.zalvobex.elabel.util.CommonUtils;

import d.a.b.f_2;
import d.a.b.g_2;

public class ELApp extends Application {
    private static ELApp instance;
    public static f_2 config;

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
        e.a.e0.a.A(new e.a.a0.f_2<Throwable>() {
            @Override
            public void a(Throwable throwable) throws Exception {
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
        // Runs once at class load, before onCreate, so config exists before any instance does.
        g_2 builder = new g_2();
        builder.c();
        config = builder.b();
    }
}
