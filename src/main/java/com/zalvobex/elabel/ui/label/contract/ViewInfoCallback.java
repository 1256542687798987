/*
 * Receives the list of view items once loading or preview scaling completes.
 */
package com.zalvobex.elabel.ui.label.contract;

import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;

public interface ViewInfoCallback {
    void onLabelsReady(ArrayList<ViewInfo> viewInfos);
}
