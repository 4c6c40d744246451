package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * How many reminders are used and allowed.
 */
public class QuerySubSameOfferNumRstModel implements IMTOPDataObject {

    public QuerySubSameOfferNumResult result;
}
