package com.alibaba.wireless.live.business.search;

import android.net.Uri;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The live room a room number finds: the page that opens it. */
public class LiveSearchData implements IMTOPDataObject {
    public String targetUrl;

    public Uri targetUrl() {
        return Uri.parse(targetUrl);
    }
}
