/*
 * Serializable holder for the content a templated share resolves to: text, title, a business id
 * and picture URLs, of which ChannelSetting.getShareImageUrl reads only the first.
 */
package com.alibaba.wireless.share.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicPageContent implements Serializable {
    public String content;
    public ArrayList<String> picUrls;
    public String title;
    public String businessId;
}
