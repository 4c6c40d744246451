package com.alibaba.wireless.divine_purchase.mtop.model;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A tag shown on a seller or an offer: an icon when it has one, else its name in its colours.
 */
public class PTag implements IMTOPDataObject {
    public String name;
    public String iconLink;
    public String textColor;
    public String backgroundColor;
    public int width;

    public boolean isImg() {
        return !TextUtils.isEmpty(iconLink);
    }
}
