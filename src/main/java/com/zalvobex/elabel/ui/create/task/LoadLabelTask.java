/*
 * Turns a saved label's JSON into a list of ViewInfo elements off the main thread and hands the
 * list to the callback on the main thread. The outer JSON is read as LabelData, whose data field
 * holds a JSON array of elements. Each image element's value is loaded as a bitmap, written to a
 * new PNG in the label image directory, and replaced with that file path. Later code then works
 * with files instead of the original value.
 */
package com.zalvobex.elabel.ui.create.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zalvobex.elabel.ELApp;
import com.zalvobex.elabel.bean.label.LabelData;
import com.zalvobex.elabel.ui.label.contract.LabelModelImpl;
import com.zalvobex.elabel.ui.label.contract.ViewInfoCallback;
import com.zalvobex.elabel.view.label.BarcodeBitmaps;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;

public class LoadLabelTask extends AsyncTask<Float, Integer, ArrayList<ViewInfo>> {
    private String json;
    private ViewInfoCallback callback;

    private LabelModelImpl imageStorage;

    public LoadLabelTask(String json, ViewInfoCallback callback) {
        this.json = json;
        this.callback = callback;
        this.imageStorage = new LabelModelImpl();
    }

    @Override
    protected ArrayList<ViewInfo> doInBackground(Float... floats) {
        // Empty input, an empty data field, a literal "[]" array and a null parse result all
        // produce null, and that null reaches the callback.
        if (!TextUtils.isEmpty(json)) {
            LabelData labelData = ELApp.gson.fromJson(json, LabelData.class);
            String containerJson = labelData.getData();
            if (!TextUtils.isEmpty(containerJson) && !containerJson.equals("[]")) {
                ArrayList<ViewInfo> viewInfos = ELApp.gson.fromJson(containerJson, new TypeToken<ArrayList<ViewInfo>>() {
                }.getType());
                if (viewInfos == null) {
                    return null;
                }
                for (ViewInfo info : viewInfos) {
                    if (info.type == EBaseView.ViewType.IMG) {
                        Bitmap bitmap = BarcodeBitmaps.loadBitmap(info.v);
                        // An image element whose bitmap fails to load keeps its original value.
                        if (bitmap != null) {
                            // Adding the element's list index to the timestamp keeps file names
                            // apart for images saved within the same millisecond.
                            String imageFile = imageStorage.getImageDirectory() + "/" + System.currentTimeMillis() + "_" + viewInfos.indexOf(info) + ".png";
                            BarcodeBitmaps.saveBitmap(bitmap, imageFile, 100, 1);

                            info.v = imageFile;

                            // The bitmap is recycled after saving because only the file path is
                            // kept.
                            bitmap.recycle();
                        }
                    }
                }
                return viewInfos;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<ViewInfo> viewInfos) {
        super.onPostExecute(viewInfos);
        callback.onLabelsReady(viewInfos);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
