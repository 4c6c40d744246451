// Stand-in for the message SDK's order card data (com.taobao.message.datasdk.ext.order.OrderInfo):
// the order a chat is about, as the order message carries it.
package com.taobao.message.datasdk.ext.order;

public class OrderInfo {
    public long orderId;
    public String firstItemUrl;
    public String firstItemName;
    public int totalQuantity;
    public String totalPrice;
    public String createTime;

    public long getOrderId() {
        return orderId;
    }

    public String getFirstItemUrl() {
        return firstItemUrl;
    }

    public String getFirstItemName() {
        return firstItemName;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }
}
