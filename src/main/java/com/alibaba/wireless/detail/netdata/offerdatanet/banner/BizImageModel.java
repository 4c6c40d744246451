package com.alibaba.wireless.detail.netdata.offerdatanet.banner;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The business banner image over the offer's pictures. */
public class BizImageModel implements Serializable, IMTOPDataObject {
}
