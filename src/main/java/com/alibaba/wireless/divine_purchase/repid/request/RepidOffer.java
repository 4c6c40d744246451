package com.alibaba.wireless.divine_purchase.repid.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * An offer of a reorder (repid) list with its SKUs.
 */
public class RepidOffer implements IMTOPDataObject {
    public String offerId;
    public List<RepidSpec> specIds;
}
