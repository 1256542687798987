/*
 * Receives the DrawInfo produced when an asynchronous label drawing finishes.
 */
package com.zalvobex.elabel.ui.label.contract;

import com.zalvobex.elabel.bean.label.DrawInfo;

public interface DrawInfoCallback {
    void onDrawFinished(DrawInfo drawInfo);
}
