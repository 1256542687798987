package com.zalvobex.elabel.ui.label.contract;

import com.zalvobex.elabel.base.mvp.UserSessionImpl;
import com.zalvobex.elabel.ui.create.task.DrawLabelTask;
import com.zalvobex.elabel.ui.create.task.LoadLabelTask;
import com.zalvobex.elabel.ui.create.task.ScaleTask;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;
import java.util.List;

public class LabelModelImpl extends UserSessionImpl implements LabelModel {
    /**
     * Sets the update flag for a label item.
     */
    public void setUpdateFlag(int id, boolean updated) {
        // Stored per label under "update_" plus the id, so id 42 uses key "update_42".
        this.prefs.putBoolean("update_" + id, updated);
    }

    /**
     * The directory that holds the label images.
     */
    public String getImageDirectory() {
        java.io.File dir = new java.io.File(getDownloadDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Checks if a label item has been updated.
     */
    public boolean isUpdated(int id) {
        // A label that was never flagged reads as false.
        return this.prefs.getBoolean("update_" + id, false);
    }

    /**
     * Starts the task to generate previews.
     */
    public void generatePreviews(ArrayList<ViewInfo> viewInfos, float scale, ViewInfoCallback callback) {
        // The scale is the task's only execute argument.
        new ScaleTask(viewInfos, callback).execute(new Float[]{scale});
    }

    /**
     * Triggers loading label data by name.
     */
    public void loadLabelByName(String name, ViewInfoCallback callback) {
        // Runs with an empty argument array; the name goes through the constructor.
        new LoadLabelTask(name, callback).execute(new Float[0]);
    }

    /**
     * Starts the asynchronous label drawing task.
     */
    public void drawLabels(int width, int height, int density, List<ViewInfo> viewInfos, int flags,
                           float scale, int padding, DrawInfoCallback callback) {
        // The task receives its arguments in the order width, height, density, flags.
        new DrawLabelTask(viewInfos, scale, padding, callback)
                .execute(width, height, density, flags);
    }
}
