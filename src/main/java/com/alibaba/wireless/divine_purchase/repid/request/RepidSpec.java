package com.alibaba.wireless.divine_purchase.repid.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A SKU of an offer in a reorder (repid) list, with the quantity asked for.
 */
public class RepidSpec implements IMTOPDataObject {
    public String specId;
    public long amount;
}
