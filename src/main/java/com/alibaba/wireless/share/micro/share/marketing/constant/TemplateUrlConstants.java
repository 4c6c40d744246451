package com.alibaba.wireless.share.micro.share.marketing.constant;

import java.util.List;

/**
 * The picture urls of the offer whose template is open, kept for the template page's picture
 * picker.
 */
public class TemplateUrlConstants {
    public static List<String> picUrls;
}
