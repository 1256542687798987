/*
 * Extends the user session with the phone number and head URL.
 */
package com.zalvobex.elabel.ui.main.contract;

import com.zalvobex.elabel.base.mvp.UserSession;

public interface UserProfileSource extends UserSession {
    String getPhoneNumber();

    String getHeadUrl();
}
