package com.alibaba.wireless.plugin.bridge;

import com.alibaba.wireless.plugin.container.IWXPageContext;

/**
 * Decides whether a plugin page may make a bridge call.
 */
public interface RapApiAuthCheck {
    boolean apiAuthCheck(IWXPageContext pageContext, RequestContext requestContext);
}
