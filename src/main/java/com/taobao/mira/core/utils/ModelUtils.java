package com.taobao.mira.core.utils;

import android.content.Context;

import java.io.File;

/** Where the engine's models are kept: one folder each under the app's files. */
public class ModelUtils {

    public static File initModel(Context context, String modelName) {
        File dir = new File(context.getFilesDir(), "mira/" + modelName);
        dir.mkdirs();
        return dir;
    }
}
