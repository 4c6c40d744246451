package com.alibaba.wireless.favorite.offer.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The offers asked for, one result each.
 */
public class QueryOfferInfoRstModel implements IMTOPDataObject {

    public List<QueryOfferInfoResult> result;
}
