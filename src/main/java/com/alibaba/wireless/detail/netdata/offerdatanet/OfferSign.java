package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's signs (labels). */
public class OfferSign implements Serializable, IMTOPDataObject {
}
