/*
 * Renders a text string as a QR code bitmap. ZXing's QRCodeWriter produces a width by height bit
 * matrix, and each set bit is copied into an ARGB_8888 Bitmap as the caller's dark color, each
 * clear bit as the light color. Empty content, a negative size or an encoding failure gives null.
 */
package com.veldadex.kznktv.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * generating qrcode utils
 */
public class CreateQRCodeBitmap {
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set, String error_correction, String margin, int color_black, int color_white) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Only negative sizes are rejected here; a zero width or height is passed on to the
        // encoder.
        if (width < 0 || height < 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> qrParam = new Hashtable<>();
            // Each hint is added only when its string is non-empty, so an omitted hint falls back
            // to ZXing's default.
            if (!TextUtils.isEmpty(character_set)) {
                qrParam.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                qrParam.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                qrParam.put(EncodeHintType.MARGIN, margin);
            }
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, qrParam);
            // The buffer is row-major. With width 200, point (x=3, y=2) lands at index 2*200+3 =
            // 403, which matches the stride of width passed to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color_black;
                    } else {
                        pixels[y * width + x] = color_white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encoding error is printed, and the method then falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
