/*
 * Turns a string into a black-and-white QR code bitmap with ZXing. Both methods encode to a
 * BitMatrix and copy each module, row by row, into an ARGB_8888 bitmap: black where the module is
 * set, white where it is clear. bitmap uses a shared QRCodeWriter with a one-module margin and
 * error correction level H and logs failures, while bitmap2 uses MultiFormatWriter with default
 * hints and prints the stack trace. Each returns null when encoding throws WriterException.
 */
package com.tormeria.rossini.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class Qr {

    private static final QRCodeWriter QR_CODE_WRITER = new QRCodeWriter();
    private static final String TAG = Qr.class.getSimpleName() ;

    public static Bitmap bitmap(String url, int dimension) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Width and height are read back from the matrix, because ZXing can return a matrix
            // larger than the requested dimension when the code needs more modules.
            BitMatrix bitMatrix = QR_CODE_WRITER.encode(url, BarcodeFormat.QR_CODE, dimension, dimension,hints);

            int width  = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Row-major index: with width 200, module (3, 2) lands at 2 * 200 + 3 = 403.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because pixels holds the rows back to back with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException ex) {
            Log.i(TAG, "problem creating qr code", ex);
            return null;
        }
    }

    public static Bitmap bitmap2(String url, int dimension) {
        BitMatrix matrix = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            matrix = writer.encode(url, BarcodeFormat.QR_CODE, dimension, dimension);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // matrix is null here only when encode threw, so a caught exception ends in a null result.
        if (matrix == null) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w * h];
        // 使用2for循环将每个点的颜色绘制到bitmap上
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int color = Color.WHITE;
                if (matrix.get(j, i)) {
                    color = Color.BLACK;
                }
                // Same row-major layout as bitmap: row i, column j sits at i * w + j.
                rawData[i * w + j] = color;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 刷新bitmap颜色
        bmp.setPixels(rawData, 0, w, 0, 0, w, h);
        return bmp;
    }
}
