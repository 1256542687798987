package com.zalvobex.elabel.data.remote;

import com.zalvobex.elabel.data.net.ServiceFactory;

/**
 * Called when the signed-in account changes: services are built again for it.
 */
public class SessionManager {

    public static void refresh() {
        ServiceFactory.clear();
    }
}
