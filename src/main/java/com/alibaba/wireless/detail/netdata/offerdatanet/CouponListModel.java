package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The coupons the offer's seller gives. */
public class CouponListModel implements Serializable, IMTOPDataObject {
}
