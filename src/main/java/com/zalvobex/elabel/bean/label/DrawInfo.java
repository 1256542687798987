/*
 * Plain holder of two Bitmap fields and a JSON string, without methods.
 */
package com.zalvobex.elabel.bean.label;

import android.graphics.Bitmap;

/**
 * 该对象用来返回后绘图界面的动态信息，主要包括：绘图JSON、预览图
 */

public class DrawInfo {

    public Bitmap modelBitmap;
    public Bitmap previewBitmap;
    public String json;

}
