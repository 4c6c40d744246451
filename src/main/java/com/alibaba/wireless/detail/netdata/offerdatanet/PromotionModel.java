package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** One promotion of the offer. */
public class PromotionModel implements Serializable, IMTOPDataObject {
}
