package com.alibaba.wireless.divine_purchase.repid.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A seller of a reorder (repid) list with the offers bought from it.
 */
public class RepidCompany implements IMTOPDataObject {
    public String sellerId;
    public List<RepidOffer> offerArray;
}
