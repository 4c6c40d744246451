package com.alibaba.wireless.shop.router;

/**
 * Receives the routing decision for a shop link.
 */
public interface IRouterCallback {
    void handlerRouter(ShopRouterResult result);
}
