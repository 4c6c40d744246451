package com.alibaba.wireless.cybertron.datasource;

import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;

import java.util.Map;

/**
 * Where a Cybertron page's layout comes from.
 */
public interface IRepertory {
    void setUrl(String url);

    void setOptions(Map<String, String> options);

    void setForceFresh(boolean forceFresh);

    void submitRequest(ILayoutProtocolListener listener);
}
