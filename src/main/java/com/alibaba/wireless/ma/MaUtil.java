/*
 * Static launchers: one opens the scanner screen, and the others open
 * CaptureCodeResultParseActivity with the code text under "codeValue" and a flag under
 * "fromOutside", which defaults to false.
 */
package com.alibaba.wireless.ma;

import android.content.Context;
import android.content.Intent;

public class MaUtil {

    public static void startCaptureCode(Context ctx) {
        Intent intent = new Intent(ctx, MaActivity.class);
        ctx.startActivity(intent);
    }

    public static void startCaptureCodeParse(Context ctx, String codeValue) {
        startCaptureCodeParse(ctx, codeValue, false);
    }

    public static void startCaptureCodeParse(Context ctx, String codeValue, boolean isFromOutside) {
        Intent intent = new Intent();
        intent.putExtra("codeValue", codeValue);
        intent.putExtra("fromOutside", isFromOutside);
        intent.setClass(ctx, CaptureCodeResultParseActivity.class);
        ctx.startActivity(intent);
    }
}
