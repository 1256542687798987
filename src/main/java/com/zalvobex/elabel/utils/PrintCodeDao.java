package com.zalvobex.elabel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The print tasks this app sent: order number to the name of the label printed. The MQTT service
 * only reports results of orders kept here.
 */
public class PrintCodeDao {
    private static PrintCodeDao instance;
    private final Context context;
    private final SharedPreferences store;

    private PrintCodeDao(Context context) {
        this.context = context.getApplicationContext();
        store = this.context.getSharedPreferences("print_codes", Context.MODE_PRIVATE);
    }

    public static synchronized PrintCodeDao getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PrintCodeDao(context);
        }
        return instance;
    }

    public void save(String orderId, String taskName) {
        store.edit().putString(orderId, taskName == null ? "" : taskName).apply();
    }

    public boolean exists(String orderId) {
        return store.contains(orderId);
    }

    public String getTaskName(String orderId) {
        return store.getString(orderId, null);
    }
}
