package com.alibaba.wireless.cybertron.render;

import java.util.Map;

/**
 * A view that renders a Cybertron page from its layout url into itself.
 */
public interface IRenderContainer {
    void renderByUrl(String bizType, String pageName, Map<String, String> dataMap, String layoutUrl);
}
