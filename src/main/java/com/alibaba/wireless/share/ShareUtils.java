/*
 * Small Android resource helpers: looking up a drawable id by name and reading an asset file into
 * a string.
 */
package com.alibaba.wireless.share;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShareUtils {

    /** 根据图片名字返回resouce id */
    public static int getDrawableByName(Context context, String name) {
        // getIdentifier returns 0 when no drawable with that name exists in this package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static String readAssets(Context context,String filePath){
        String content = "";
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(filePath)) {
            try {
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(context.getAssets().open(filePath)),1024);
                String line="";
                // Lines are joined with their line breaks dropped, so "a\nb" becomes "ab"; an
                // empty path or an IOException yields whatever was read so far, possibly "".
                while((line = bufReader.readLine()) != null){
                    builder.append(line);
                }
                bufReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        content = builder.toString();
        return content;
    }
}
