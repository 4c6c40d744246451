package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** One operate button of the detail's bottom bar. */
public class OfferOperateBar implements Serializable, IMTOPDataObject {
}
