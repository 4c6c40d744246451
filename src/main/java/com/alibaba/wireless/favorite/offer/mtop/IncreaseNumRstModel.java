package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Outcome of raising the reminder limit.
 */
public class IncreaseNumRstModel implements IMTOPDataObject {

    public boolean result;
}
