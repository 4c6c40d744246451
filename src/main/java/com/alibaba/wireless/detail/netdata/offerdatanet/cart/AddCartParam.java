package com.alibaba.wireless.detail.netdata.offerdatanet.cart;

/**
 * Add-to-cart parameters of an offer: the cart channel the item goes into.
 */
public class AddCartParam {
    private String cartType;

    public String getCartType() {
        return cartType;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }
}
