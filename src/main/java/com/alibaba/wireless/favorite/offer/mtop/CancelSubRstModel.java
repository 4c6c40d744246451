package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Outcome of cancelling a reminder.
 */
public class CancelSubRstModel implements IMTOPDataObject {

    public boolean result;
}
