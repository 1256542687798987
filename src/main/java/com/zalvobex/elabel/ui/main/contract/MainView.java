/*
 * Single callback taking a request code, a payload and a success flag.
 */
package com.zalvobex.elabel.ui.main.contract;

import com.zalvobex.elabel.base.mvp.BaseView;

public interface MainView extends BaseView {
    void onResult(int requestCode, Object data, boolean success);
}
