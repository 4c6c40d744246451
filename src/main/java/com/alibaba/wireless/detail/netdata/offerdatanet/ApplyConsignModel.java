package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The distribution apply entry of the offer. */
public class ApplyConsignModel implements Serializable, IMTOPDataObject {
}
