package com.alibaba.wireless.sku.mtop;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The banner of a big promotion over the SKU picker. */
public class BpBannerModel implements Serializable, IMTOPDataObject {
}
