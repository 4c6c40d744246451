// Stand-in for com.taobao.android.dinamicx.DXHttpLoader (DinamicX renderer, not served): the template
// downloader. There is no template server here: every download fails (null).
package com.taobao.android.dinamicx;

public class DXHttpLoader {
    public byte[] download(String url) {
        return null;
    }
}
