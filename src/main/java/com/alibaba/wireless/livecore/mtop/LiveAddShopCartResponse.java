package com.alibaba.wireless.livecore.mtop;

import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;

/** Answer to reporting an offer added to the cart from a live, kept as plain JSON. */
public class LiveAddShopCartResponse extends POJOResponse {
}
