/*
 * Holds one log line; setContent caps the text at 3000 characters and toString renders "MM-dd
 * HH:mm:ss:SSS level/tag: content".
 */
package com.alibaba.wireless.divine.support.log;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class LogEntity {
    public String logLevel;
    public String tag;
    private static SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    public long timestamp;
    public String content;


    public int length = 0;

    private static final int MAX_SINGLE_LOG_LENGTH = 3000;

    /**
     * Example: a 5000-character message keeps its first 3000 characters and length 3000; null or
     * empty text is stored as is and length stays 0.
     */
    public void setContent(String cont) {
        if (!TextUtils.isEmpty(cont)) {
            length = cont.length();
            if (length > MAX_SINGLE_LOG_LENGTH) {
                cont = cont.substring(0, MAX_SINGLE_LOG_LENGTH);
                length = MAX_SINGLE_LOG_LENGTH;
            }
        }
        content = cont;
    }

    public int size() {
        return TextUtils.isEmpty(content) ? 0 : content.length();
    }


    @Override
    public String toString() {
        String cont = format.format(timestamp) + " " + logLevel + "/" + tag + ": " + content;

        return cont;
    }
}
