package com.alibaba.wireless.detail.netdata.offerdatanet.reserve;

/**
 * Reservation (pre-order) parameters of an offer's order.
 */
public class ReserveParam {
}
