package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The offer's free sample terms. */
public class FreeSampleModel implements Serializable, IMTOPDataObject {
}
