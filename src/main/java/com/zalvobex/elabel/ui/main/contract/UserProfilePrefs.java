/*
 * Reads the phone number and head image URL from the inherited prefs store, under the keys
 * phoneNumber and headurl.
 */
package com.zalvobex.elabel.ui.main.contract;

import com.zalvobex.elabel.base.mvp.UserSessionImpl;

public class UserProfilePrefs extends UserSessionImpl implements UserProfileSource {
    @Override
    public String getPhoneNumber() {
        return prefs.getString("phoneNumber");
    }

    @Override
    public String getHeadUrl() {
        return prefs.getString("headurl");
    }
}
