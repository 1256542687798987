/*
 * Wraps the app's default SharedPreferences in a singleton. getInstance builds it lazily from the
 * ELApp instance. Reads and writes are synchronized on the wrapper. The put methods commit
 * synchronously and report success, while remove applies in the background.
 */
package com.zalvobex.elabel.base;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zalvobex.elabel.ELApp;

public class SharedPrefs {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile SharedPrefs instance;

    private SharedPreferences prefs;

    public SharedPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The constructor is public and replaces the shared instance, so the most recently built
        // SharedPrefs is the one getInstance returns.
        instance = this;
    }

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    // ELApp.getInstance() is set only in ELApp.onCreate, so this needs to run
                    // after the application is created.
                    instance = new SharedPrefs(ELApp.getInstance());
                }
            }
        }
        return instance;
    }

    public synchronized boolean getBoolean(String key, boolean fallbackIfNotExists) {
        return prefs.getBoolean(key, fallbackIfNotExists);
    }

    public synchronized String getString(String key) {
        // Returns null when the key is missing.
        return prefs.getString(key, null);
    }

    public synchronized String getStringOrDefault(String key, String fallbackIfNotExists) {
        return prefs.getString(key, fallbackIfNotExists);
    }

    public synchronized void remove(String key) {
        // apply writes in the background and reports no result, unlike the put methods.
        prefs.edit().remove(key).apply();
    }

    public synchronized boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        // commit blocks until the write is done and returns false if it failed.
        return editor.commit();
    }

    public synchronized boolean putString(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
