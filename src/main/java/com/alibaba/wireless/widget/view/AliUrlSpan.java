/*
 * Makes a text link whose click opens its stored URL through Nav instead of the default handling,
 * but only when the clicked widget has a context.
 */
package com.alibaba.wireless.widget.view;

import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.alibaba.wireless.nav.Nav;

/**
 * 结合 Nav 的自定义 URLSpan
 */

public class AliUrlSpan extends URLSpan {

    public AliUrlSpan(String url){
        super(url);
    }

    @Override
    public void onClick(View widget) {
        if(widget != null && widget.getContext() != null){
            Nav.from(null)
               .to(Uri.parse(getURL()));
        }
    }
}
