/*
 * Turns a label's item list into a preview bitmap, a smaller model bitmap and a JSON record in a
 * single AsyncTask. doInBackground copies each item twice: one page copy with serialized values
 * advanced and barcode or QR bitmaps redrawn, and one plain copy scaled back by scale with local
 * images inlined, which becomes the JSON. onPostExecute lays the page copies out in an
 * EMoveScaleLayout, draws it on a padded white canvas and hands all three results to the
 * DrawInfoCallback. The fields width, height, radius and json carry values from the background
 * step to the main-thread step.
 */
package com.zalvobex.elabel.ui.create.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import com.zalvobex.elabel.ELApp;
import com.zalvobex.elabel.bean.label.DrawInfo;
import com.zalvobex.elabel.bean.label.LabelData;
import com.zalvobex.elabel.ui.label.contract.DrawInfoCallback;
import com.zalvobex.elabel.view.label.BarcodeBitmaps;
import com.zalvobex.elabel.view.label.EBaseView;
import com.zalvobex.elabel.view.label.EMoveScaleLayout;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders a label's items to a Bitmap. execute takes the width and height of the canvas in
 * pixels, the corner radius and the page: serialized values advance by their step once per page.
 * The JSON holds the items at scale 1, images inline as Base64.
 */
public class DrawLabelTask extends AsyncTask<Integer, Integer, List<ViewInfo>> {
    /**
     * The caller's items are only read here; every change is made on copies produced by a Gson
     * round trip.
     */
    private final List<ViewInfo> viewInfos;
    /**
     * Editor scale: the plain copies divide position, size and font size by it, and the model
     * bitmap is the preview shrunk by it.
     */
    private final float scale;
    private final int padding;
    private final DrawInfoCallback callback;
    private int width, height, radius;
    private String json;

    public DrawLabelTask(List<ViewInfo> viewInfos, float scale, int padding, DrawInfoCallback callback) {
        this.viewInfos = viewInfos;
        this.scale = scale;
        this.padding = padding;
        this.callback = callback;
    }

    /**
     * The value of a serialized item on a page: its last run of digits moved by page * step,
     * up for type 1 and down for type 2, keeping the run's width.
     */
    static String serialize(String value, int type, int step, int page) {
        // A null value, a type 0 item or page 0 returns the value unchanged, so the first page
        // keeps the value as typed.
        if (value == null || type == 0 || page == 0) return value;
        int end = value.length(), start = end;
        while (start > 0 && Character.isDigit(value.charAt(start - 1))) start--;
        if (start == end) return value;
        String digits = value.substring(start, end);
        // Example: "A009", type 1, step 2, page 3: the run is "009", n = 9 + 2 * 3 = 15, padded to
        // "015", giving "A015"; any type other than 1 counts down, so it would give 9 - 6 = 3 and
        // "A003".
        long n = Long.parseLong(digits) + (long) page * step * (type == 1 ? 1 : -1);
        String next = String.valueOf(Math.abs(n));
        while (next.length() < digits.length()) next = "0" + next;
        // A count that goes below zero puts a minus before the padded digits: "A002" moved down by
        // 5 gives n = -3 and "A-003".
        return value.substring(0, start) + (n < 0 ? "-" : "") + next;
    }

    @Override
    protected List<ViewInfo> doInBackground(Integer... args) {
        // The arguments are width, height, radius and page, in that order; the first three go to
        // fields because onPostExecute needs them on the main thread.
        width = args[0];
        height = args[1];
        radius = args[2];
        int page = args[3];
        List<ViewInfo> pageInfos = new ArrayList<>();
        List<ViewInfo> stored = new ArrayList<>();
        for (ViewInfo info : viewInfos) {
            // The Gson round trip makes a separate copy of the item's fields, so changing v on it
            // leaves the editor's item alone; bitmap is assigned by hand so the copy draws with
            // the item's current picture.
            ViewInfo copy = ELApp.gson.fromJson(ELApp.gson.toJson(info), ViewInfo.class);
            copy.bitmap = info.bitmap;
            // info.serialize picks the direction and info.num gives the step passed to serialize.
            if (info.serialize != 0 && page != 0) {
                copy.v = serialize(info.v, info.serialize, info.num, page);
                // Barcode and QR items get a new bitmap drawn from the new value; for any other
                // type only v changes.
                if (copy.type == EBaseView.ViewType.BAR_CODE) {
                    copy.bitmap = BarcodeBitmaps.createBitmap(copy.v, copy.code, copy.hri == 2, copy.font_size,
                            "bold".equalsIgnoreCase(copy.font_weight), "on".equalsIgnoreCase(copy.font_underline));
                } else if (copy.type == EBaseView.ViewType.QR_CODE) {
                    copy.bitmap = BarcodeBitmaps.createQrCodeBitmap(copy.v, copy.code, copy.w);
                }
            }
            pageInfos.add(copy);
            // The plain copy starts from the original item, so the JSON always holds the value as
            // typed, not the value for this page.
            ViewInfo plain = ELApp.gson.fromJson(ELApp.gson.toJson(info), ViewInfo.class);
            // Dividing by scale stores the item at scale 1: for example, x of 300 at scale 1.5 is
            // stored as 200.
            plain.x = Math.round(info.x / scale);
            plain.y = Math.round(info.y / scale);
            plain.w = Math.round(info.w / scale);
            plain.h = Math.round(info.h / scale);
            plain.font_size = Math.round(info.font_size / scale);
            // Only an IMG item whose v names an existing file is inlined; if the read fails, v
            // keeps the path.
            if (info.type == EBaseView.ViewType.IMG && info.v != null && new File(info.v).isFile()) {
                try {
                    plain.v = Base64.encodeToString(Files.readAllBytes(new File(info.v).toPath()), Base64.NO_WRAP);
                } catch (Exception ignored) {
                }
            }
            stored.add(plain);
        }
        // Stored as LoadLabelTask reads it back: a LabelData whose data is the item list.
        LabelData labelData = new LabelData();
        labelData.setData(ELApp.gson.toJson(stored));
        // The item list was already turned into a JSON string and set as data, so in the outer
        // JSON the data field holds a string, not an array.
        json = ELApp.gson.toJson(labelData);
        return pageInfos;
    }

    /**
     * The items are laid out as the editor does it, which takes the main thread.
     */
    @Override
    protected void onPostExecute(List<ViewInfo> pageInfos) {
        // A fresh layout on the application context, drawn off screen and never attached to a
        // window.
        EMoveScaleLayout layout = new EMoveScaleLayout(ELApp.getInstance(), null);
        // radius / 8 is integer division: a radius of 20 becomes 2.
        layout.setRoundedCorner(radius / 8);
        for (ViewInfo info : pageInfos) {
            layout.addLabel(info.type, info, false);
        }
        // A detached view is never measured or laid out by the system, so both steps are done here
        // with exact sizes before draw.
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, width, height);
        // The bitmap is larger by padding on every side, filled white, and the canvas is shifted
        // so the layout starts inside that border; for example, 400x240 with padding 10 gives
        // 420x260.
        Bitmap bitmap = Bitmap.createBitmap(width + padding * 2, height + padding * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(padding, padding);
        layout.draw(canvas);
        DrawInfo drawInfo = new DrawInfo();
        drawInfo.previewBitmap = bitmap;
        // Example: a 420x260 preview at scale 2 becomes 210x130; Math.max keeps each side at least
        // 1 pixel when the preview is very small.
        drawInfo.modelBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() / scale)),
                Math.max(1, Math.round(bitmap.getHeight() / scale)), true);
        drawInfo.json = json;
        // onPostExecute runs on the main thread, so the callback receives the results there.
        callback.onDrawFinished(drawInfo);
    }
}
