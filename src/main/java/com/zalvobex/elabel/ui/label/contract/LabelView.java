/*
 * Receives every presenter outcome as an integer code, a payload and a success flag.
 */
package com.zalvobex.elabel.ui.label.contract;

import com.zalvobex.elabel.base.mvp.BaseView;

public interface LabelView extends BaseView {
    boolean onResult(int id, Object data, boolean success);
}
