package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** One SKU of the offer as the inquiry page shows it. */
public class OfferInquiryH5ItemModel implements Serializable, IMTOPDataObject {
}
