package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Outcome of saving a reminder.
 */
public class SaveEditInforstModel implements IMTOPDataObject {

    public boolean result;
}
