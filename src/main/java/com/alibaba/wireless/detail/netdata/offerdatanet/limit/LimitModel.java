package com.alibaba.wireless.detail.netdata.offerdatanet.limit;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's purchase limits. */
public class LimitModel implements Serializable, IMTOPDataObject {
}
