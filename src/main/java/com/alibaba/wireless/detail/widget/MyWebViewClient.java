package com.alibaba.wireless.detail.widget;

import android.content.Context;

import com.alibaba.wireless.windvane.web.AliWebViewClient;

/** The web client of the detail's embedded description pages: the app's own web client. */
public class MyWebViewClient extends AliWebViewClient {

    public MyWebViewClient(Context context) {
        super(context);
    }
}
