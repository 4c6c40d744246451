package com.alibaba.wireless.workbench.component2020.user.data;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the buyer order list query: the orders found, each with its id.
 */
public class BuyerOrderData implements IMTOPDataObject {
    public List<Order> model;

    public static class Order {
        public String id;
    }
}
