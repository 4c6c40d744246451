package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's store. */
public class OfferStoreModel implements Serializable, IMTOPDataObject {
}
