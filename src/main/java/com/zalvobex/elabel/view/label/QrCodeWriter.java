/*
 * Implements ZXing's Writer for QR codes only: ZXing's Encoder builds the module grid, which is
 * scaled by a whole-number factor into a square BitMatrix. Error correction defaults to L and the
 * quiet zone to 4 modules, and hints can override both.
 */
package com.zalvobex.elabel.view.label;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public class QrCodeWriter implements Writer {

    /**
     * Chooses the largest integer multiple at which the code plus quiet zone fits both requested
     * sizes. A 21-module code with quiet zone 4 needs 29 units; 200 x 150 requested gives min(6,
     * 5) = 5 and a 145 x 145 output, its quiet zone appearing only on the right and bottom.
     */
    private static BitMatrix renderMatrix(QRCode qrCode, int width, int height, int quietZone) {
        ByteMatrix matrix = qrCode.getMatrix();
        if (matrix == null) {
            throw new IllegalStateException();
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Raising each size to at least the code plus quiet zone keeps the multiple at 1 or more,
        // even for a requested size of 0.
        int outputWidth = Math.max(width, matrixWidth + (quietZone*2));
        int outputHeight = Math.max(height, matrixHeight + (quietZone*2));
        int multiple = Math.min(outputWidth / (matrixWidth + (quietZone*2)),
                (outputHeight / (matrixHeight + (quietZone*2))));
        // 输出为正方形，边长按宽度计算，码点从左上角开始绘制
        int size = (matrixWidth + (quietZone*2)) * multiple;
        BitMatrix output = new BitMatrix(size, size);
        int inputY = 0;
        // Output coordinates advance one block per input module, and each dark module fills a
        // multiple-by-multiple square.
        for (int outputY = 0; inputY < matrixHeight; outputY += multiple) {
            int inputX = 0;
            for (int outputX = 0; inputX < matrixWidth; outputX += multiple) {
                if (matrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
                inputX++;
            }
            inputY++;
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // Empty contents, other formats and negative sizes are rejected; zero sizes are allowed
        // and produce the smallest output.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + width + 'x' + height);
        }
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // Hint values are read through toString, so an ErrorCorrectionLevel or its name
                // works, and the margin may be an Integer or a numeric String.
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return renderMatrix(code, width, height, quietZone);
    }
}
