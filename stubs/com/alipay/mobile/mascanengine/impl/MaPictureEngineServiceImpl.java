// Stand-in for the code recognition engine's picture decoder (com.alipay.mobile.mascanengine),
// handed on to ZXing: finds the codes in a bitmap.
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MaPictureEngineServiceImpl {
    /** Scan type flag of QR codes; other flags ask for bar codes as well. */
    public static final int TYPE_QR = 0x0004;

    /**
     * Returns the codes found, or null when there is no bitmap or no code in it.
     */
    public MaScanResult[] process(Bitmap bitmap, int scanType) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (scanType == TYPE_QR) {
            List<BarcodeFormat> formats = new ArrayList<>();
            formats.add(BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            MaScanResult scanResult = new MaScanResult();
            scanResult.text = result.getText();
            scanResult.type = typeOf(result.getBarcodeFormat());
            return new MaScanResult[]{scanResult};
        } catch (NotFoundException e) {
            return null;
        }
    }

    private static MaScanType typeOf(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
                return MaScanType.QR;
            case DATA_MATRIX:
                return MaScanType.DM;
            case PDF_417:
                return MaScanType.PDF417;
            default:
                return MaScanType.PRODUCT;
        }
    }
}
