package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's current activity. */
public class TempActivityModel implements Serializable, IMTOPDataObject {
}
