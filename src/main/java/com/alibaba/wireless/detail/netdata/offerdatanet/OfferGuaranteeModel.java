package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** One guarantee logo of the offer. */
public class OfferGuaranteeModel implements Serializable, IMTOPDataObject {
}
