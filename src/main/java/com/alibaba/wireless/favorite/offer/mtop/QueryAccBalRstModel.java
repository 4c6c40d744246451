package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Account balance reply; success is false when the query failed.
 */
public class QueryAccBalRstModel implements IMTOPDataObject {

    public boolean success;

    public QueryAccBalResult result;
}
