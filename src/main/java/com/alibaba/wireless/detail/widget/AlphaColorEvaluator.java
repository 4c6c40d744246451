/*
 * Interpolates only the alpha channel between two ARGB colour integers for an animator, keeping
 * the start colour's red, green and blue and ignoring the end colour's. Each colour is split into
 * channels by formatting it as eight hex digits and parsing two-digit slices. The result is
 * reassembled as a hex string and returned through Color.parseColor.
 */
package com.alibaba.wireless.detail.widget;

import android.animation.TypeEvaluator;
import android.graphics.Color;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;

public class AlphaColorEvaluator implements TypeEvaluator{
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        if(Global.isDebug()){
            Log.i("AlphaColorEvaluator","fraction = " + fraction);
        }
        int startIntValue = (0xffffffff & ((Integer)startValue).intValue());
        // %08X prints an Integer as its unsigned 32-bit hex form, so slices 1–3, 3–5, 5–7 and 7–9
        // are always alpha, red, green and blue.
        String startHexValue = String.format("#%08X",startIntValue);
        int endIntValue = (0xffffffff & ((Integer)endValue).intValue());
        String endHexValue = String.format("#%08X",endIntValue);
        int startAlpha = Integer.parseInt(startHexValue.substring(1, 3), 16);
        int startRed = Integer.parseInt(startHexValue.substring(3, 5), 16);
        int startGreen = Integer.parseInt(startHexValue.substring(5, 7), 16);
        int startBlue = Integer.parseInt(startHexValue.substring(7, 9), 16);
        int endAlpha = Integer.parseInt(endHexValue.substring(1, 3), 16);
        int gap = Math.abs(startAlpha - endAlpha);
        // Example: start alpha 255, end alpha 0, fraction 0.5 gives 255 - 127.5, which truncates
        // to 127 and is written as "7f".
        int currentAlpha = startAlpha>endAlpha ? (int)(startAlpha - fraction*gap) : (int)(startAlpha + fraction*gap);

        String colorValue = "#"+getHexString(currentAlpha) + getHexString(startRed) + getHexString(startGreen)
                +getHexString(startBlue);
        if(Global.isDebug()){
            Log.i("AlphaColorEvaluator","color = " + colorValue);
        }

        return Color.parseColor(colorValue);
    }

    /**
     * Pads to two hex digits so the reassembled string has the eight digits parseColor expects for
     * #AARRGGBB.
     */
    private String getHexString(int value){
        String hexString = Integer.toHexString(value);
        if(hexString.length() == 1){
            hexString = "0" + hexString;
        }
        return hexString;
    }
}
