package com.zalvobex.elabel.base;

import android.app.Application;

/**
 * Sets up the app-wide parts once, from ELApp.onCreate.
 */
public class AppInitializer {

    private static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Application app) {
        new SharedPrefs(app);
    }
}
