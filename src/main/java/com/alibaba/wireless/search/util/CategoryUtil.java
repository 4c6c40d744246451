/*
 * Reads a text file from the application's assets or a raw resource into one string. Lines are
 * joined with no separator, so line breaks are dropped. Both readers print and swallow IOException
 * and return whatever was read so far. That is an empty string for an empty asset name or a file
 * that cannot be opened.
 */
package com.alibaba.wireless.search.util;

import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CategoryUtil {
    public static String readAssets(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(fileName)) {
            BufferedReader bf = null;
            try {
                bf = new BufferedReader(
                        new InputStreamReader(
                                AppUtil.getApplication()
                                        .getAssets()
                                        .open(fileName)),
                        1024);
                String line;
                while ((line = bf.readLine()) != null) {
                    // readLine strips line terminators, so multi-line content is concatenated
                    // directly.
                    stringBuilder.append(line);
                }
                bf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * An id that is not a raw resource makes openRawResource throw Resources.NotFoundException.
     * That is not an IOException, so it is not caught here.
     */
    public static String readRaw(int id) {
        StringBuilder stringBuilder = new StringBuilder();

        InputStream is = null;
        try {
            is = AppUtil.getApplication().getResources()
                    .openRawResource(id);

            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    is), 1024);
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }
}
