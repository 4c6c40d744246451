package com.taobao.message.container.ui.component.weex;

import java.util.Map;

/**
 * What a Weex component renders: the bundle address, the page name, the initial data (JSON), the
 * options handed to the instance and the size (px; 0 or less lets the container decide).
 */
public class WeexVO {
    public String wxUrl;
    public String pageName;
    public String data;
    public Map<String, Object> opt;
    public int width;
    public int height;
}
