/*
 * A concrete BasePresenter for a plain BaseView whose session comes from UserSessionImpl.
 */
package com.zalvobex.elabel.base;

import com.zalvobex.elabel.base.mvp.BasePresenter;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.base.mvp.UserSession;
import com.zalvobex.elabel.base.mvp.UserSessionImpl;

public class PresenterFactory extends BasePresenter<BaseView, UserSession> {

    /**
     * Each call builds a new UserSessionImpl and shares no instance.
     */
    @Override
    protected UserSession createSession() {
        return new UserSessionImpl();
    }
}
