package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The showcase tag over the offer's picture. */
public class ShowcaseTagModel implements Serializable, IMTOPDataObject {
}
