package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The user's account balance.
 */
public class QueryAccBalResult implements IMTOPDataObject {

    public double accBalance;
}
