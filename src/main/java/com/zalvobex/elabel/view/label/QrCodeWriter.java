package com.zalvobex.elabel.view.label;

import d.a.c.t;
import d.a.c.u;

import java.util.Map;

public class QrCodeWriter implements t {

    private static d.a.c.w.b renderMatrix(d.a.c.b0.e.f_2 qrCode, int width, int height, int quietZone) {
        d.a.c.b0.e.b matrix = qrCode.a();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int matrixWidth = matrix.e();
        int matrixHeight = matrix.d();
        // The output is at least the matrix plus quietZone on each side. Example: matrixWidth 21,
        // quietZone 4 and width 100 give a minimum of 29, multiple 100 / 29 = 3 and size 87. Any
        // width below 29 gives multiple 1.
        int outputWidth = Math.max(width, matrixWidth + (quietZone*2));
        int outputHeight = Math.max(height, matrixHeight + (quietZone*2));
        int multiple = Math.min(outputWidth / (matrixWidth + (quietZone*2)),
                (outputHeight / (matrixHeight + (quietZone*2))));
        // 输出为正方形，边长按宽度计算，码点从左上角开始绘制
        int size = (matrixWidth + (quietZone*2)) * multiple;
        d.a.c.w.b output = new d.a.c.w.b(size, size);
        int inputY = 0;
        // The output advances by multiple per input cell, so cell (x, y) starts at (x * multiple,
        // y * multiple).
        for (int outputY = 0; inputY < matrixHeight; outputY += multiple) {
            int inputX = 0;
            for (int outputX = 0; inputX < matrixWidth; outputX += multiple) {
                if (matrix.b(inputX, inputY) == 1) {
                    output.n(outputX, outputY, multiple, multiple);
                }
                inputX++;
            }
            inputY++;
        }
        return output;
    }

    @Override
    public d.a.c.w.b a(String contents, d.a.c.a format, int width, int height, Map<d.a.c.g_2, ?> hints) throws u {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != d.a.c.a.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        // Zero is accepted, and renderMatrix then grows the output to the minimum size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + width + 'x' + height);
        }
        // These defaults apply unless hints override them.
        d.a.c.b0.c.f_2 errorCorrectionLevel = d.a.c.b0.c.f_2.L;
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(d.a.c.g_2.ERROR_CORRECTION)) {
                errorCorrectionLevel = d.a.c.b0.c.f_2.valueOf(hints.get(d.a.c.g_2.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(d.a.c.g_2.MARGIN)) {
                // The value goes through toString, so MARGIN may be an Integer or a digit string.
                // Anything else makes parseInt throw NumberFormatException.
                quietZone = Integer.parseInt(hints.get(d.a.c.g_2.MARGIN).toString());
            }
        }
        d.a.c.b0.e.f_2 code = d.a.c.b0.e.c_2.o(contents, errorCorrectionLevel, hints);
        return renderMatrix(code, width, height, quietZone);
    }
}
