/*
 * Rescales every label element by one ratio on a background thread and rebuilds the bitmaps that
 * depend on size. The same list, changed in place, is then returned to the callback on the main
 * thread. The ratio comes from the first execute argument, so execute must be given at least one
 * value.
 */
package com.zalvobex.elabel.ui.create.task;

import android.os.AsyncTask;

import com.zalvobex.elabel.ELApp;
import com.zalvobex.elabel.ui.label.contract.ViewInfoCallback;
import com.zalvobex.elabel.util.BitmapUtils;
import com.zalvobex.elabel.view.label.BarcodeBitmaps;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;

public class ScaleTask extends AsyncTask<Float, Integer, ArrayList<ViewInfo>> {
    private ArrayList<ViewInfo> viewInfos;
    private ViewInfoCallback callback;

    public ScaleTask(ArrayList<ViewInfo> viewInfos, ViewInfoCallback callback) {
        this.viewInfos = viewInfos;
        this.callback = callback;
    }

    private void scaleViewInfo(ViewInfo info, float ratio) {
        // Each coordinate and size is rounded to a whole number; with a ratio of 1.5, an x of 7
        // becomes 10.5 and rounds to 11.
        info.x = Math.round(info.x * ratio);
        info.y = Math.round(info.y * ratio);
        info.w = Math.round(info.w * ratio);
        info.h = Math.round(info.h * ratio);

        // An element without a type keeps only the scaled geometry.
        if (info.type == null) {
            return;
        }
        switch (info.type) {
            case TEXT:
            case DATE:
            case TIME:
                info.font_size = Math.round(info.font_size * ratio);
                break;

            case BAR_CODE:
                // The barcode is redrawn from its content with the font size left unscaled, and
                // the third argument is true only when hri is 2.
                info.bitmap = BarcodeBitmaps.createBarCodeBitmap(info.v, info.code, info.hri == 2, info.font_size, "bold".equalsIgnoreCase(info.font_weight), "on".equalsIgnoreCase(info.font_underline));
                break;

            case QR_CODE:
                // The QR bitmap is rebuilt at the new width, so it follows the scaled box.
                info.bitmap = BarcodeBitmaps.createQrCodeBitmap(info.v, info.code, info.w);
                break;

            case IMG:
                // load downscaled to at most 500x500
                info.bitmap = BitmapUtils.loadScaledBitmap(info.v, 500, 500);
                break;

            case SIGN:
                try {
                    // Glide's get blocks until the image arrives, which is acceptable here because
                    // doInBackground runs off the main thread. If loading fails, the previous
                    // bitmap stays.
                    info.bitmap = com.bumptech.glide.Glide.with(ELApp.getInstance())
                            .asBitmap().load(info.v).submit(info.w, info.h).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                // other types need no rebuild
        }
    }

    @Override
    protected ArrayList<ViewInfo> doInBackground(Float... floats) {
        // Unboxing throws if null is passed as the ratio.
        Float ratio = floats[0];
        for (ViewInfo info : viewInfos) {
            scaleViewInfo(info, ratio);
        }
        return viewInfos;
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
