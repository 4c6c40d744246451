package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** One tag of the offer. */
public class OfferTag implements Serializable, IMTOPDataObject {
}
