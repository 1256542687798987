/*
 * Declares the label operations the presenter delegates to: update flags per id, plus asynchronous
 * preview scaling, loading by name and drawing, each of which reports through a callback.
 */
package com.zalvobex.elabel.ui.label.contract;

import com.zalvobex.elabel.base.mvp.UserSession;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;
import java.util.List;

interface LabelModel extends UserSession {
    void setUpdateFlag(int id, boolean updated);

    boolean isUpdated(int id);

    void generatePreviews(ArrayList<ViewInfo> viewInfos, float scale, ViewInfoCallback viewInfoCallback);

    void loadLabelByName(String id, ViewInfoCallback viewInfoCallback);

    void drawLabels(int width, int height, int depth, List<ViewInfo> viewInfos, int rotation, float scale, int padding, DrawInfoCallback drawInfoCallback);
}
