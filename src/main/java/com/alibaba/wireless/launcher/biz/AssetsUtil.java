/*
 * Reads a text file from the app's assets into one String. readFromAssets resolves a Context
 * (falling back to AppUtil's application when none is given), opens the asset and hands the stream
 * to readFromStream. It then closes the stream itself. readFromStream reads line by line and joins
 * the lines with no separator.
 */
package com.alibaba.wireless.launcher.biz;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 无线资源util
 *
 */
public class AssetsUtil {


    public static String readFromAssets(Context context, String fileName) {
        Context ctx = null;
        if (context != null) {
            ctx = context;
        } else {
            ctx = AppUtil.getApplication();
        }

        AssetManager am = ctx.getAssets();
        InputStream is = null;
        String result = null;

        try {
            is = am.open(fileName);
            // If opening or reading throws IOException, the trace is printed and result stays
            // null, so callers get null rather than an exception.
            result = readFromStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static String readFromStream(InputStream is) {
        if (is == null) {
            return "";
        }

        BufferedReader fr = null;
        StringBuilder sb = new StringBuilder();
        try {
            fr = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = fr.readLine()) != null) {
                // readLine drops line terminators and nothing is re-added, so an asset containing
                // "a\nb" comes back as "ab".
                sb.append(line);
            }
        } catch (IOException e) {
            // 读取失败时返回已读到的内容
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return sb.toString();
    }

}
