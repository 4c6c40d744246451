package com.alibaba.wireless.detail.netdata.offerdatanet.book;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Model of the booking period of a pre-sale offer, carried in the SKU offer data.
 */
public class BookPeriodModel implements Serializable, IMTOPDataObject {
}
